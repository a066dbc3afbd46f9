/*
 * Callback pair for logout error and success, each with code and message.
 */
package com.alvanor.sdk.library.callback;

public interface LoginOutCallbackListener {

    void onLoginOutError(int code, String msg);

    void onLoginOutSuccess(int code, String msg);

}
