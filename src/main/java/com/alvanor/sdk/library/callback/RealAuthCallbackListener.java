/*
 * Callback pair reporting real-name verification success or failure, each with code and message.
 */
package com.alvanor.sdk.library.callback;

public interface RealAuthCallbackListener {

    /**
     * 认证成功回调
     */
    void onSuccess(int code, String msg);

    /**
     * 认证失败回调
     */
    void onError(int code, String msg);
}
