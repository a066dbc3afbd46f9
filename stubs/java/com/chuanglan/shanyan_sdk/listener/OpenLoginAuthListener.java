// Stand-in for the one-key login library's OpenLoginAuthListener (the library is not served here).
package com.chuanglan.shanyan_sdk.listener;

public interface OpenLoginAuthListener {
    void getOpenLoginAuthStatus(int code, String result);
}
