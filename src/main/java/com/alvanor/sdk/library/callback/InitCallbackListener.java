/*
 * Callback pair reporting initialization success or failure, each with code and message.
 */
package com.alvanor.sdk.library.callback;

public interface InitCallbackListener {

    /**
     * 初始化成功
     */
    void onSuccess(int code, String msg);

    /**
     * 初始化失败
     */
    void onFailed(int code, String msg);

}
