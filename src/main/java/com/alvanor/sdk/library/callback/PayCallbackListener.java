/*
 * Callback pair reporting payment success or error, each with code and message.
 */
package com.alvanor.sdk.library.callback;

public interface PayCallbackListener {

    void onSuccess(int code, String msg);

    void onError(int code, String msg);

}
