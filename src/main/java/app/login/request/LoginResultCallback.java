/*
 * Routes a signed API response into the PhoneLoginPresenter's LoginListener: a non-empty success
 * result goes to onLoginResult, and a business error goes to onFailure with its code, message and
 * data, each followed by finishLoadingPage.
 */
package app.login.request;

import android.text.TextUtils;

import app.net.SignedApiCallback;

public class LoginResultCallback extends SignedApiCallback {

    public final PhoneLoginPresenter presenter;

    public LoginResultCallback(PhoneLoginPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onBusinessSuccess(String result) {
        if (!TextUtils.isEmpty(result)) {
            presenter.handler.onLoginResult(result);
            presenter.finishLoadingPage();
        }
    }

    @Override
    public void onBusinessError(int code, String message, String data) {
        presenter.handler.onFailure(code, message, data);
        presenter.finishLoadingPage();
    }
}
