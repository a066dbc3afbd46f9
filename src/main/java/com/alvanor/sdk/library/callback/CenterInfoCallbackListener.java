/*
 * Callback the personal center invokes after the user confirms switching accounts.
 */
package com.alvanor.sdk.library.callback;

public interface CenterInfoCallbackListener {

    void switchAccount();

}
