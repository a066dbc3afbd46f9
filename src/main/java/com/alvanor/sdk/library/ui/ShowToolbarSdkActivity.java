/*
 * Shows the stored nickname for two seconds and then reports a login success. initData reads the
 * "data" extra and posts a what=1 message delayed by 2000 ms on a main-looper handler.
 * handleMessage passes that data to SdkUtils.loginListener.onSuccess(200, data) and finishes with
 * a fade-out. Pressing change account cancels the pending message first, so the success callback
 * never fires, and then returns to ShanYanLoginActivity.
 */
package com.alvanor.sdk.library.ui;

import app.login.support.UserPrefs;
import sdk.ui.util.SdkUtils;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvanor.sdk.library.R;
import com.alvanor.sdk.library.base.BaseSdkActivity;
import com.alvanor.sdk.library.callback.LoginCallbackListener;

/**
 * 显示头部信息的Activity
 */
public class ShowToolbarSdkActivity extends BaseSdkActivity {

    /**
     * 切换账号按钮
     */
    public LinearLayout changeAccountButton;
    /**
     * 用户昵称
     */
    public TextView usernameView;

    /**
     * 延时处理的Handler
     **/
    public Handler handler = new Handler(Looper.getMainLooper()) {
        // Only what=1 is handled; its obj is the "data" string posted by initData.
        @Override
        public void handleMessage(Message msg) {
            String data = (String) msg.obj;
            switch (msg.what) {
                case 1:
                    LoginCallbackListener listener = SdkUtils.loginListener;
                    // With no listener registered, the activity still finishes without reporting.
                    if (listener != null) {
                        listener.onSuccess(200, data);
                    }
                    finish();
                    overridePendingTransition(0, R.anim.dansdk_fade_out);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_show_toolbar;
    }

    @Override
    public void initData() {
        String data = getIntent().getStringExtra("data");
        // Falls back to "" when no nickname has been stored.
        usernameView.setText((String) SdkUtils.getPrefsValue("dan_user", "dan_nick_name", ""));
        // The null check matters because onDestroy sets handler to null.
        if (handler != null) {
            Message message = new Message();
            message.what = 1;
            message.obj = data;
            handler.sendMessageDelayed(message, 2000);
        }
    }

    @Override
    public void setListeners() {
        setOnClick(changeAccountButton);
    }

    @Override
    public void findViews() {
        changeAccountButton = (LinearLayout) findViewById(R.id.dansdk_btn_change_account);
        usernameView = (TextView) findViewById(R.id.dansdk_tv_username);
    }

    @Override
    public void processClick(View v) {
        if (v.getId() == R.id.dansdk_btn_change_account) {
            if (handler != null) {
                // Pending messages are removed first, so the delayed success report does not fire
                // after the account switch.
                handler.removeCallbacksAndMessages(null);
            }
            UserPrefs.getInstance().clearAuthToken();
            // No "change_account" extra is added, so ShanYanLoginActivity.initData goes straight
            // to initOneKeyLogin.
            Intent intent = new Intent(ShowToolbarSdkActivity.this, ShanYanLoginActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            // Nulled after clearing so later null checks skip any further posting.
            handler = null;
        }
    }
}
