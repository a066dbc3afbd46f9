// Stand-in for the one-key login library's LoginAuthCallbacks (the library is not served here).
package com.chuanglan.shanyan_sdk.listener;

public interface LoginAuthCallbacks {
    void getTokenFailed(int code, int innerCode, String message, String innerDesc, String clientId, long requestCode, long flag, long errorCode);
}
