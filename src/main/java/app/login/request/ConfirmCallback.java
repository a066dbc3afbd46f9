/*
 * Forwards a signed API response to the GameLoginPresenter's handler: a non-empty success result
 * goes to onStatus unchanged, and a business error's code and message go to onCode while its data
 * is dropped.
 */
package app.login.request;

import android.text.TextUtils;

import app.net.SignedApiCallback;

public class ConfirmCallback extends SignedApiCallback {

    public final GameLoginPresenter presenter;

    public ConfirmCallback(GameLoginPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onBusinessSuccess(String result) {
        if (!TextUtils.isEmpty(result)) {
            presenter.handler.onStatus(result);
        }
    }

    @Override
    public void onBusinessError(int code, String message, String data) {
        presenter.handler.onCode(code, message);
    }
}
