/*
 * Handles the result of opening the one-key auth page: code 1000 does nothing more, and any other
 * code falls back to the manual phone login screen.
 */
package app.login.ui;

import android.content.Intent;

import app.login.support.ActivityStack;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.alvanor.sdk.library.ui.PhoneMainLoginSdkActivity;
import com.alvanor.sdk.library.ui.ShanYanLoginActivity;
import com.alvanor.sdk.library.utils.LoggerUtils;

public class AuthPageListener implements OpenLoginAuthListener {

    public final ShanYanLoginActivity activity;

    public AuthPageListener(ShanYanLoginActivity activity){
        this.activity = activity;
    }
    
    @Override
    public void getOpenLoginAuthStatus(int code, String result) {
        LoggerUtils.d("拉起授权页： code==" + code + "   result==" + result);
        if (code != 1000) {
            try {
                // The fallback starts PhoneMainLoginSdkActivity with the boolean extra result set
                // to true and then finishes every activity held by ActivityStack; any exception is
                // only printed.
                Intent intent = new Intent(activity, PhoneMainLoginSdkActivity.class);
                intent.putExtra("result",true);

                activity.startActivity(intent);
                ActivityStack.getInstance().finishAll();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
