/*
 * Reacts to action events from the one-key login auth page by opening agreement pages or a dialog.
 * For event 1 the code picks the browser page: two fixed pages for codes 1 and 2, and for any
 * other code the protocolUrl read from the operator info JSON. Event 3 with code 0 starts
 * AgreementDialogActivity from the stored activity, and all other events are ignored.
 */
package app.login.ui;

import android.content.Intent;

import app.config.AppConfig;
import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.ActionListener;
import com.alvanor.sdk.library.ui.AgreementDialogActivity;
import com.alvanor.sdk.library.ui.ShanYanLoginActivity;
import sdk.ui.util.SdkUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AgreementClickListener implements ActionListener {

    public final ShanYanLoginActivity activity;

    public AgreementClickListener(ShanYanLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void ActionListner(int eventId, int code, String msg) {
        if (eventId == 1) {
            if (code == 1) {
                SdkUtils.openBrowser(AppConfig.application,"https://static.example/agreement.html");
            } else if (code == 2) {
                SdkUtils.openBrowser(AppConfig.application,"https://static.example/privacy.html");
            } else {
                //运营商协议
                String result = OneKeyLoginManager.getInstance().getOperatorInfo(AppConfig.application);
                // If the operator info is not valid JSON the browser is not opened and the
                // exception is only printed; a missing protocolUrl passes an empty string to
                // openBrowser.
                try {
                   JSONObject object = new JSONObject(result);
                   String url = object.optString("protocolUrl");
                   SdkUtils.openBrowser(AppConfig.application,url);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (eventId == 3) {
            if (code == 0) {
                Intent intent = new Intent(activity, AgreementDialogActivity.class);
                activity.startActivity(intent);
            }
        }
    }
}
