/*
 * Collects a real name and an ID card number, submits them for real-name verification, and then
 * starts a game login request. processClick checks the two fields, reporting an empty one through
 * onCodeResult, and otherwise sends the encrypted pair with an SmsCallback built on authPresenter.
 * Replies use the ProfileListener methods on authPresenter.handler, which is set to this activity
 * in initData and cleared in onDestroy. onInfo starts the game login, and onPairResult stores the
 * socket address and passes the callback object to the real-auth listener.
 */
package com.alvanor.sdk.library.ui;

import sdk.ui.util.SdkUtils;
import app.config.AppConfig;
import app.crypto.AesEncryptor;
import app.login.callback.ProfileListener;
import app.login.request.ProfileCallback;
import app.login.request.ProfilePresenter;
import app.login.request.SmsCallback;
import app.login.support.ActivityStack;
import app.login.support.ToastUtils;
import app.login.support.UserPrefs;
import a.d.a.k.b_2;
import a.d.a.k.c.e;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alvanor.sdk.library.R;
import com.alvanor.sdk.library.base.BaseSdkActivity;
import com.alvanor.sdk.library.callback.RealAuthCallbackListener;
import com.alvanor.sdk.library.widget.ClearEditText;

import org.json.JSONObject;

public class RealNameAuthSdkActivity extends BaseSdkActivity implements ProfileListener {

    public TextView titleView;
    public ImageButton closeButton, authButton;
    public ClearEditText idCardEdit, nameEdit;
    public ProfilePresenter authPresenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_real_name_auth;
    }

    @Override
    public void initData() {
        if (this.authPresenter == null) {
            this.authPresenter = new ProfilePresenter();
        }
        this.authPresenter.handler = this;
        getIntent().getStringExtra("user_id");
        getIntent().getStringExtra("login_type");

    }

    @Override
    public void setListeners() {
        setOnClick(closeButton);
        setOnClick(authButton);
    }

    @Override
    public void findViews() {
        closeButton = (ImageButton) findViewById(R.id.dansdk_btn_close);
        titleView = (TextView) findViewById(R.id.dansdk_text_title);
        authButton = (ImageButton) findViewById(R.id.dansdk_realname_auth);
        idCardEdit = (ClearEditText) findViewById(R.id.dansdk_et_idcard);
        nameEdit = (ClearEditText) findViewById(R.id.dansdk_et_realname);
        titleView.setText("实名认证");
        // Because the close button is hidden, the close branch in processClick is only reachable
        // if the button is shown again elsewhere.
        closeButton.setVisibility(View.GONE);
    }

    @Override
    public void processClick(View v) {
        int vId = v.getId();
        if (vId == R.id.dansdk_btn_close) {
            finish();
        }else if (vId == R.id.dansdk_realname_auth){
            if (this.authPresenter != null){
                UserPrefs.getInstance().getAuthToken();
                String name = nameEdit.getText().toString();
                String idCard = idCardEdit.getText().toString();
                // An empty field is reported with code 404, which onCodeResult only shows as a
                // toast because 404 is not one of its closing codes.
                if (authPresenter.handler != null) {
                    if (TextUtils.isEmpty(name)) {
                        authPresenter.handler.onCodeResult(404, "请输入真实姓名");
                    } else if (TextUtils.isEmpty(idCard)) {
                        authPresenter.handler.onCodeResult(404, "请输入身份证号");
                    } else {
                        authPresenter.startLoadingActivity(this);
                        e request = new b_2<>("https://apisdk.vendor.example/api/v1/user/real-name");
                        // 请求参数加密后放入biz_content
                        String bizContent = AesEncryptor.encryptToHex("id_card=" + idCard + "&real_name=" + name);
                        request.h.a("biz_content", bizContent, new boolean[0]);
                        request.a(new SmsCallback(authPresenter));
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.authPresenter != null) {
            this.authPresenter.handler = null;
        }
    }

    @Override
    public void onCodeResult(int code, String message) {
        // A 401 or 40201 finishes the screen, and the message is still shown as a toast after the
        // finish call.
        if (code == 401 || code == 40201){
            finish();
        }
        ToastUtils.postToast(message, false);
    }

    @Override
    public void onPairResult(String json, String payJson) {
        // "ws" is stored in AppConfig.socketUrl even without a "callback" object, as an empty
        // string when absent. Only when "callback" is present is the listener told 200 and every
        // stacked activity finished. Parse errors are only logged.
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                JSONObject callbackObject = jsonObject.optJSONObject("callback");
                AppConfig.socketUrl = jsonObject.optString("ws");
                if (callbackObject != null) {
                    RealAuthCallbackListener listener = SdkUtils.realAuthListener;
                    if (listener != null) {
                        listener.onSuccess(200, callbackObject.toString());
                    }
                    ActivityStack.getInstance().finishAll();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onInfo(String info) {
        if (this.authPresenter != null && this.authPresenter.handler != null) {
            this.authPresenter.startLoadingActivity(this);
            // This request carries no biz_content, and its reply goes to a ProfileCallback built
            // on authPresenter. The info argument is not used.
            new b_2<>("https://apisdk.vendor.example/api/v1/game/login").a(new ProfileCallback(this.authPresenter));
        }
    }
}
