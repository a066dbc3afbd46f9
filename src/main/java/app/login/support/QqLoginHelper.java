/*
 * Runs a QQ sign-in through the Tencent SDK and keeps the resulting credentials for the next step.
 * The constructor builds the Tencent client from manifest meta-data, and toggleLogin starts the
 * login with QqLoginListener. That listener's onComplete stores the openid, token and expiry in
 * this helper's fields, then requests the union id with a QqUnionIdListener, which reads those
 * fields back. Failures reach the caller through LoginCallback.onError or through a toast.
 */
package app.login.support;

import android.app.Activity;
import android.content.Context;

import com.alvanor.sdk.library.ui.PhoneMainLoginSdkActivity;
import com.tencent.connect.UnionInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

import sdk.ui.util.SdkUtils;

public class QqLoginHelper {

    public final Context context;
    public Tencent tencent;
    public final QqLoginListener qqListener;

    public String openId;
    public String accessToken;
    public String expiresIn;
    public String unionId;
    public final LoginCallback callback;

    public QqLoginHelper(Context context, LoginCallback callback) {
        this.context = context;
        this.callback = callback;
        this.qqListener = new QqLoginListener();
        String tencentAppId = SdkUtils.getMetaDataString(context, "TENCENT_APP_ID");
        // The meta-data value must contain "tencent", and the app id is whatever follows its first
        // occurrence, so "tencent123" yields "123". Without that word, tencent stays null and
        // toggleLogin does nothing.
        if (tencentAppId.contains("tencent")) {
            int appIdStart = tencentAppId.indexOf("tencent") + "tencent".length();
            this.tencent = Tencent.createInstance(tencentAppId.substring(appIdStart), context.getApplicationContext());
        } else {
            callback.onError("请在AndroidManifest.xml中配置QQ的APP_ID");
        }
    }

    public void toggleLogin() {
        if (this.tencent != null) {
            // A live session is logged out first, and the method then calls itself so that the
            // second pass starts a fresh login.
            if (this.tencent.isSessionValid()) {
                this.tencent.logout(context);
                toggleLogin();
            } else {
                // The cast requires the context given to the constructor to be an Activity.
                this.tencent.login((Activity) context, "all", this.qqListener);
            }
        }
    }

    public class QqLoginListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            if (response != null) {
                JSONObject jsonResponse = (JSONObject) response;
                openId = jsonResponse.optString("openid");
                accessToken = jsonResponse.optString("access_token");
                expiresIn = jsonResponse.optString("expires_in");
                // The token is set on the client before the session check, so isSessionValid
                // judges the values just received.
                tencent.setOpenId(openId);
                tencent.setAccessToken(accessToken, expiresIn);
                if (tencent != null && tencent.isSessionValid()) {
                    UnionInfo info = new UnionInfo(context, tencent.getQQToken());
                    info.getUnionId(new QqUnionIdListener(QqLoginHelper.this));
                } else {
                    // The callback is only tested here, never called; without a callback no toast
                    // is shown.
                    if (callback != null) {
                        ToastUtils.postToast("please login frist!", false);
                    }
                }

            } else {
                if (callback != null) {
                    ToastUtils.postToast("登录失败", false);
                }
            }
        }

        @Override
        public void onError(UiError e) {
            if (callback != null) {
                callback.onError(e.errorMessage);
            }
        }

        @Override
        public void onCancel() {
            if (callback != null) {
                ToastUtils.postToast("QQ登录取消", false);
            }
        }

        @Override
        public void onWarning(int code) {

        }
    }

    /**
     * Implemented by the login screen that starts the QQ login.
     */
    public interface LoginCallback {

        PhoneMainLoginSdkActivity getActivity();

        void onError(String msg);
    }
}
