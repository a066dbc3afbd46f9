/*
 * Forwards a signed API response to the GameLoginPresenter's handler: on success the url field of
 * the JSON result goes to onData, and a business error's code and message go to onCode.
 */
package app.login.request;

import android.text.TextUtils;

import app.net.SignedApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class AgreementUrlCallback extends SignedApiCallback {

    public final GameLoginPresenter presenter;

    public AgreementUrlCallback(GameLoginPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onBusinessSuccess(String result) {
        // Null, empty or unparsable results reach no listener method, and a missing url key yields
        // an empty string from optString.
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject object = new JSONObject(result);
                String url = object.optString("url");
                presenter.handler.onData(url);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBusinessError(int code, String message, String data) {
        presenter.handler.onCode(code, message);
    }
}
