/*
 * Handles the token result of one-key login and passes it on to the phone login request. Code 1000
 * carries JSON with a token, which is stored on the activity and passed to loginWithOneKey with
 * provider "sy" and empty captcha values. Code 1011 is ignored, and any other code hides the
 * loading indicator and toasts the innerDesc field of the data JSON.
 */
package app.login.ui;

import app.config.AppConfig;
import app.login.support.ToastUtils;
import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.alvanor.sdk.library.ui.ShanYanLoginActivity;
import com.alvanor.sdk.library.utils.LoggerUtils;

import org.json.JSONObject;

public class OneKeyResultListener implements OneKeyLoginListener {

    public final ShanYanLoginActivity activity;

    public OneKeyResultListener(ShanYanLoginActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void getOneKeyLoginStatus(int code, String data) {
        // 成功结果中带有登录 token，不写入日志
        LoggerUtils.d("code=" + code + "; result:" + (code == 1000 ? "" : data));
        try {
            if (code == 1000) {
                JSONObject object  = new JSONObject(data);
                activity.oneKeyToken = object.optString("token"); //取token成功
                // Without a loginPresenter the token is only stored: no request is made and the
                // loading indicator stays as it is.
                if (activity.loginPresenter != null) {
                    OneKeyLoginManager.getInstance().setLoadingVisibility(false);
                    activity.loginPresenter.loginWithOneKey(activity, AppConfig.shanYanAppId, activity.oneKeyToken, "sy", "","");
                }
            } else if (code == 1011) {

            } else {
                OneKeyLoginManager.getInstance().setLoadingVisibility(false);
                ToastUtils.postToast(new JSONObject(data).optString("innerDesc"), false);
            }
        } catch (Exception e) {
            // A parse failure of data, including error text that is not JSON, is only printed, and
            // no toast is shown.
            e.printStackTrace();
        }
    }
}
