/*
 * Handles the union-id reply that QqLoginHelper's listener requests after a successful QQ login. A
 * null reply or an error reply becomes a toast. A good reply stores the union id on the helper and
 * then goes through the login screen's presenter: it shows a loading screen and builds a request
 * that carries the helper's stored QQ credentials in encrypted form, paired with a
 * LoginResultCallback for that presenter.
 */
package app.login.support;

import com.alvanor.sdk.library.ui.PhoneMainLoginSdkActivity;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

import app.crypto.AesEncryptor;
import app.login.request.LoginResultCallback;
import app.login.request.PhoneLoginPresenter;
import sdk.ui.util.SdkUtils;

/**
 * UnionID 获取回调
 */
public class QqUnionIdListener implements IUiListener {


    public final QqLoginHelper loginHelper;

    public QqUnionIdListener(QqLoginHelper helper) {
        this.loginHelper = helper;
    }

    @Override
    public void onComplete(Object response) {
        if (null == response) {
            if (this.loginHelper.callback != null) {
                ToastUtils.postToast("get unionID  failed", false);
            }
            return;
        }
        JSONObject jsonResponse = (JSONObject) response;
        // An "error" key marks a failed lookup. Codes 100016 and 100048 get their own messages,
        // about expired or wrong credentials and about a missing union-id permission; any other
        // code gets a generic message.
        if (jsonResponse.has("error")) {
            int error = jsonResponse.optInt("error");
            if (error == 100016) {
                if (this.loginHelper.callback != null) {
                    ToastUtils.postToast("用户凭据过期（30天）或者不正确", false);
                }
            } else if (error == 100048) {
                if (this.loginHelper.callback != null) {
                    ToastUtils.postToast("未申请unionID接口调用权限，请邮件申请", false);
                }
            } else if (this.loginHelper.callback != null) {
                ToastUtils.postToast("get unionID  failed", false);
            }
        } else {
            this.loginHelper.unionId = jsonResponse.optString("unionid");
            QqLoginHelper.LoginCallback callback = this.loginHelper.callback;
            if (callback != null) {
                // QqLoginHelper's listener filled these fields before it asked for the union id,
                // so they belong to the same login.
                String openId = this.loginHelper.openId;
                String accessToken = this.loginHelper.accessToken;
                String expiresIn = this.loginHelper.expiresIn;
                PhoneMainLoginSdkActivity activity = callback.getActivity();
                PhoneLoginPresenter presenter = activity.loginPresenter;
                // Without a presenter or its handler, the reply is dropped silently: no loading
                // screen is shown and no request is built.
                if (presenter != null && presenter.handler != null) {
                    presenter.startLoadingActivity(activity);
                    String tencentAppId = SdkUtils.getMetaDataString(activity, "TENCENT_APP_ID");
                    // This is the same extraction the QqLoginHelper constructor does. This path is
                    // reached only after a login has begun, and that requires the constructor to
                    // have found "tencent" in the value.
                    String appId = tencentAppId.substring(tencentAppId.indexOf("tencent") + "tencent".length());
                    a.d.a.k.c.e request = new a.d.a.k.b_2<>("https://apisdk.example/api/v1/auth/qq");
                    // the QQ credentials are sent encrypted as a single form field
                    String bizContent = AesEncryptor.encryptToHex("app_id=" + appId + "&open_id=" + openId + "&access_token=" + accessToken
                            + "&expires_in=" + expiresIn);
                    // Before encryption the text reads, for example,
                    // app_id=123&open_id=A&access_token=T&expires_in=60.
                    request.h.a("biz_content", bizContent, new boolean[0]);
                    request.a(new LoginResultCallback(presenter));
                }
            }
        }
    }

    @Override
    public void onError(UiError e) {
        if (this.loginHelper.callback != null) {
            this.loginHelper.callback.onError(e.errorMessage);
        }
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onWarning(int code) {

    }
}
