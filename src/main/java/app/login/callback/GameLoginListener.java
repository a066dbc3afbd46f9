/*
 * Receives game login results: a status text, an error code with its message, or an agreement URL.
 */
package app.login.callback;

import app.loading.LoadingListener;

public interface GameLoginListener extends LoadingListener {

    void onStatus(String status);

    void onCode(int code, String message);

    void onData(String agreementUrl);
}
