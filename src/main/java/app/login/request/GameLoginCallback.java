/*
 * Routes a signed API response into the PhoneLoginPresenter's LoginListener, with success going to
 * onLoginResult and failure to onFailure, and in both cases calls finishLoadingPage after the
 * listener.
 */
package app.login.request;

import app.net.SignedApiCallback;

public class GameLoginCallback extends SignedApiCallback {

    public final PhoneLoginPresenter presenter;

    public GameLoginCallback(PhoneLoginPresenter presenter){
        this.presenter = presenter;
    }

    @Override
    public void onBusinessSuccess(String result) {
        presenter.handler.onLoginResult(result);
        presenter.finishLoadingPage();
    }

    @Override
    public void onBusinessError(int code, String message, String data) {
        presenter.handler.onFailure(code, message, data);
        presenter.finishLoadingPage();
    }
}
