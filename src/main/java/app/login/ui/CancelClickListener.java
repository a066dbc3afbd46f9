/*
 * Cancels phone login on click: tells SdkUtils.loginListener, when set, about error 405, then
 * closes the auth activity and finishes every activity in ActivityStack.
 */
package app.login.ui;

import android.view.View;

import app.login.support.ActivityStack;
import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.alvanor.sdk.library.ui.ShanYanLoginActivity;
import sdk.ui.util.SdkUtils;

public class CancelClickListener implements View.OnClickListener {

    /**
     * The activity argument is ignored, so the listener keeps no state.
     */
    public CancelClickListener(ShanYanLoginActivity ignored){

    }

    @Override
    public void onClick(View v) {
        if (SdkUtils.loginListener != null) {
            SdkUtils.loginListener.onError(405,"用户取消手机号登录");
        }
        OneKeyLoginManager.getInstance().finishAuthActivity();
        ActivityStack.getInstance().finishAll();
    }
}
