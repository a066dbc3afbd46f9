package app.login.request;

import app.net.SignedApiCallback;

public class OneKeyLoginCallback extends SignedApiCallback {

    public final LoginPresenter presenter;

    public OneKeyLoginCallback(LoginPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onBusinessSuccess(String result) {
        presenter.startLoadingPage();
        presenter.handler.onResult(result);
    }

    @Override
    public void onBusinessError(int code, String message, String data) {
        presenter.startLoadingPage();
        presenter.handler.onHint(message);
    }
}
