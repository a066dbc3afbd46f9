/*
 * Opens PhoneMainLoginSdkActivity from the one-key login activity on click, without the result
 * extra that AuthPageListener adds and without finishing any activity.
 */
package app.login.ui;

import android.content.Intent;
import android.view.View;

import com.alvanor.sdk.library.ui.PhoneMainLoginSdkActivity;
import com.alvanor.sdk.library.ui.ShanYanLoginActivity;

public class PhoneLoginClickListener implements View.OnClickListener {

    public final ShanYanLoginActivity activity;

    public PhoneLoginClickListener(ShanYanLoginActivity activity){
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, PhoneMainLoginSdkActivity.class);
        activity.startActivity(intent);
    }
}
