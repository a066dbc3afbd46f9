/*
 * Routes a signed API response into the ProfilePresenter's listener: success goes to onPairResult
 * with the result as the profile and a null register, errors send their code and message to
 * onCodeResult, and both then finish the loading page.
 */
package app.login.request;

import app.net.SignedApiCallback;

public class ProfileCallback extends SignedApiCallback {

    public final ProfilePresenter presenter;

    public ProfileCallback(ProfilePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onBusinessSuccess(String result) {
        presenter.handler.onPairResult(result, null);
        presenter.finishLoadingPage();
    }

    @Override
    public void onBusinessError(int code, String message, String data) {
        presenter.handler.onCodeResult(code, message);
        presenter.finishLoadingPage();
    }
}
