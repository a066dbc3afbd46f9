/*
 * Callback contract with one no-argument method, onExit.
 */
package com.alvanor.sdk.library.callback;

public interface ExitCallbackListener {

    void onExit();

}
