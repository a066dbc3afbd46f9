/*
 * Receives profile request results: a profile and register pair, a request id, or an error code
 * with its message.
 */
package app.login.callback;

import app.loading.LoadingListener;

public interface ProfileListener extends LoadingListener {

    void onPairResult(String profile, String register);

    void onInfo(String requestId);

    void onCodeResult(int code, String message);
}
