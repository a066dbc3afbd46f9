// Stand-in for the China Unicom account SDK's ResultListener: the carrier's answer as a JSON string.
package com.unicom.online.account.shield;

public interface ResultListener {
    void onResult(String result);
}
