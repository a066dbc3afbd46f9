// Stand-in for the China Telecom account SDK's ResultListener: the carrier's answer as a JSON string.
package cn.com.chinatelecom.account.api;

public interface ResultListener {
    void onResult(String result);
}
