/*
 * Routes a signed API response into the LoginPresenter's PhoneLoginListener, closing the loading
 * page before the listener is told: success results go to onResult, and for errors only the
 * message goes to onHint.
 */
package app.login.request;

import app.net.SignedApiCallback;

public class OneKeyLoginCallback extends SignedApiCallback {

    public final LoginPresenter presenter;

    public OneKeyLoginCallback(LoginPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onBusinessSuccess(String result) {
        presenter.finishLoadingPage();
        presenter.handler.onResult(result);
    }

    @Override
    public void onBusinessError(int code, String message, String data) {
        presenter.finishLoadingPage();
        presenter.handler.onHint(message);
    }
}
