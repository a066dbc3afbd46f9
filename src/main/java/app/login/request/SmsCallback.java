/*
 * Routes a signed API response into the ProfilePresenter's listener: the success result goes to
 * onInfo as a request id, and an error's code and message go to onCodeResult, each followed by
 * finishLoadingPage.
 */
package app.login.request;

import app.net.SignedApiCallback;

public class SmsCallback extends SignedApiCallback {

    public final ProfilePresenter presenter;

    public SmsCallback(ProfilePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onBusinessSuccess(String result) {
        presenter.handler.onInfo(result);
        presenter.finishLoadingPage();
    }

    @Override
    public void onBusinessError(int code, String message, String data) {
        presenter.handler.onCodeResult(code, message);
        presenter.finishLoadingPage();
    }
}
