/*
 * Callback pair reporting login success or error, each with code and message.
 */
package com.alvanor.sdk.library.callback;

public interface LoginCallbackListener {

    /**
     * 登录成功
     */
    void onSuccess(int code, String msg);

    /**
     * 登录失败
     */
    void onError(int code, String msg);

}
