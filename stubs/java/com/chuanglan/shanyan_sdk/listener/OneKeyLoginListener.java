// Stand-in for the one-key login library's OneKeyLoginListener (the library is not served here).
package com.chuanglan.shanyan_sdk.listener;

public interface OneKeyLoginListener {
    void getOneKeyLoginStatus(int code, String result);
}
