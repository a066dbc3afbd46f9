/*
 * Runs a phone-number and SMS-code login screen, and also offers WeChat and QQ login when their
 * metadata values and AppConfig switches allow it. Taps arrive in processClick, which refuses the
 * phone-login, send-code, QQ and WeChat actions until agreed is true, and otherwise sends an
 * AES-encrypted biz_content request or starts the third-party SDK flow. Replies come back through
 * the LoginListener methods, with loginPresenter.handler set to this activity in initData and
 * cleared in onDestroy. onSuccess starts the send-code countdown, onLoginResult stores the user
 * fields and calls loginGame, and onGameLoginSuccess passes the data on to handleCallbackData.
 * WeChat auth codes arrive by broadcast at WxLoginReceiver, which is registered in initData and
 * unregistered in onDestroy.
 */
package com.alvanor.sdk.library.ui;

import sdk.ui.util.SdkUtils;
import app.config.AppConfig;
import app.crypto.AesEncryptor;
import app.login.callback.LoginListener;
import app.login.request.LoginResultCallback;
import app.login.request.PhoneLoginPresenter;
import app.login.request.ProfileLoginCallback;
import app.login.support.ActivityStack;
import app.login.support.LongArrayHolder;
import app.login.support.QqLoginHelper;
import app.login.support.SpanClickListener;
import app.login.support.ToastUtils;
import a.d.a.k.b_2;
import a.d.a.k.c.e;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.SystemClock;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.alvanor.sdk.library.DanCommonSDK;
import com.alvanor.sdk.library.R;
import com.alvanor.sdk.library.base.BaseSdkActivity;
import com.alvanor.sdk.library.callback.LoginCallbackListener;
import com.alvanor.sdk.library.widget.ClearEditText;
import com.alvanor.sdk.library.widget.CountdownView;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneMainLoginSdkActivity extends BaseSdkActivity implements LoginListener {

    /**
     * Copies the agreement checkbox state through its change listener and starts out false, so
     * each of the four login and send-code taps is refused until the user checks the box.
     */
    public boolean agreed;

    public TextView titleView, agreementView, otherLoginView;
    public ImageButton closeButton, backButton, phoneLoginButton, accountLoginButton, wechatButton, qqButton;
    public ImageView logoView;
    public String phone, code;
    public QqLoginHelper qqLoginHelper;
    public PhoneLoginPresenter loginPresenter;
    public ClearEditText phoneEdit, codeEdit;
    public CheckBox agreeCheckBox;
    public static final int NO_RESULT = 0;
    public RelativeLayout agreementLayout;
    public CountdownView sendCodeView;
    public IWXAPI wxApi;
    /**
     * One request object is reused for every WeChat tap, and its scope and state are assigned
     * again before each send.
     */
    public SendAuth.Req wxAuthReq = new SendAuth.Req();

    @Override
    public int getLayoutId() {
        return R.layout.activity_phone_main_login;
    }

    /**
     * Read from the "result" intent extra in findViews; when it is true, the back and
     * account-login buttons are hidden.
     */
    public boolean hasResult;
    public WxLoginReceiver wxReceiver;

    @Override
    public void initData() {
        if (this.loginPresenter == null) {
            this.loginPresenter = new PhoneLoginPresenter();
        }
        // 登录结果监听
        this.loginPresenter.handler = this;
        // 协议勾选初始化
        SpannableStringBuilder privacySpan = SdkUtils.buildPrivacySpan(this, "我已阅读并同意《用户协议》和《隐私政策》", new SpanClickListener() {
            @Override
            public void onFirstClick() {
                SdkUtils.openBrowser(AppConfig.application, "https://static.vendor.example/ddz/agreement.html");
            }

            @Override
            public void onSecondClick() {
                SdkUtils.openBrowser(AppConfig.application, "https://static.vendor.example/ddz/privacy.html");
            }
        });
        // This relies on findViews having already assigned agreementView.
        agreementView.setText(privacySpan);
        // A fully transparent highlight keeps a tapped link from showing a colored background.
        agreementView.setHighlightColor(Color.parseColor("#00000000"));
        // LinkMovementMethod is what lets the clickable spans in the text receive taps.
        agreementView.setMovementMethod(LinkMovementMethod.getInstance());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.alvanor.sdk.library.DanWXEntryActivity");
        // Created only once, so the receiver registered here is the same object that onDestroy
        // unregisters.
        if (wxReceiver == null) {
            wxReceiver = new WxLoginReceiver();
        }
        // From Android 13 the not-exported flag limits delivery to broadcasts from this app. Older
        // versions take only senders holding this app's signature permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(wxReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(wxReceiver, intentFilter, getPackageName() + ".permission.WX_LOGIN", null);
        }
    }

    @Override
    public void setListeners() {
        setOnClick(closeButton);
        setOnClick(phoneLoginButton);
        setOnClick(titleView);
        setOnClick(qqButton);
        setOnClick(wechatButton);
        setOnClick(sendCodeView);
        setOnClick(accountLoginButton);
        setOnClick(backButton);
        setOnClick(agreementLayout);
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                agreed = isChecked;
            }
        });

        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shifts the stored tap times one slot toward the front and writes the newest time
                // into the last slot, so the array holds the most recent taps with the oldest
                // first. For example, with five slots, taps at 0, 60, 120, 180 and 240 ms leave
                // values[0] at 0, which is within 300 ms of 240, so the version toast is shown.
                System.arraycopy(LongArrayHolder.values, 1, LongArrayHolder.values, 0, LongArrayHolder.values.length - 1);
                LongArrayHolder.values[LongArrayHolder.values.length - 1] = SystemClock.uptimeMillis();
                // 如果数组第一个元素的值不早于当前时间的300ms前
                if (LongArrayHolder.values[0] >= (SystemClock.uptimeMillis() - 300)) {
                    // 说明最近LongArrayHolder.values.length次点击都发生在300ms内，触发
                    ToastUtils.postToast("当前SDK版本 v:" + DanCommonSDK.getInstance().getVersion() + "(" + SdkUtils.getChannelName(AppConfig.application) + ")", false);
                }
            }
        });
    }

    @Override
    public void findViews() {
        titleView = findViewById(R.id.dansdk_text_title);
        agreementView = findViewById(R.id.dansdk_text_agreement);
        closeButton = findViewById(R.id.dansdk_btn_close);
        backButton = findViewById(R.id.dansdk_btn_back);
        phoneLoginButton = (ImageButton) findViewById(R.id.dansdk_btn_phone_login);
        phoneEdit = findViewById(R.id.dansdk_et_phone);
        qqButton = findViewById(R.id.dansdk_btn_login_qq);
        wechatButton = findViewById(R.id.dansdk_btn_login_wechat);
        agreeCheckBox = findViewById(R.id.dansdk_checkbox_agree);
        logoView = findViewById(R.id.dansdk_login_logo);
        sendCodeView = (CountdownView) findViewById(R.id.dansdk_send_code);
        codeEdit = findViewById(R.id.dansdk_et_msg_code);
        accountLoginButton = findViewById(R.id.dansdk_btn_login_account);
        otherLoginView = findViewById(R.id.dansdk_other_login);
        agreementLayout = findViewById(R.id.dansdk_layout_agreement);
        titleView.setText("手机验证码登录");
        titleView.setVisibility(View.VISIBLE);
        logoView.setVisibility(View.GONE);
        // The value is also kept in hasResult, so it can be read again after this method returns.
        hasResult = getIntent().getBooleanExtra("result", false);
        backButton.setVisibility(hasResult ? View.GONE : View.VISIBLE);
        accountLoginButton.setVisibility(hasResult ? View.GONE : View.VISIBLE);
        String wxAppId = SdkUtils.getMetaDataString(this, "WX_APP_ID");
        String tencentAppId = SdkUtils.getMetaDataString(this, "TENCENT_APP_ID");
        // WeChat needs WX_APP_ID metadata and AppConfig.wxLoginEnabled, while QQ needs TENCENT_APP_ID
        // and AppConfig.qqLoginEnabled.
        if (!TextUtils.isEmpty(wxAppId) && AppConfig.wxLoginEnabled) {
            wechatButton.setVisibility(View.VISIBLE);
        } else {
            wechatButton.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(tencentAppId) && AppConfig.qqLoginEnabled) {
            qqButton.setVisibility(View.VISIBLE);
        } else {
            qqButton.setVisibility(View.GONE);
        }
        // The "other login" label is hidden only when both third-party buttons are hidden.
        if (wechatButton.getVisibility() == View.GONE && qqButton.getVisibility() == View.GONE) {
            otherLoginView.setVisibility(View.GONE);
        } else {
            otherLoginView.setVisibility(View.VISIBLE);
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The two result codes are checked before QQ forwarding, so a 100001 or 1000 result never
        // reaches Tencent.onActivityResultData.
        if (resultCode == 100001) {
            ToastUtils.postToast(data.getStringExtra("return_data"), false);
            return;
        }
        // A 1000 result carries randstr and ticket extras, which go to sendSmsCode together with
        // the current phone text and area code 86. The send-code tap passes empty strings for both
        // of these instead.
        if (resultCode == 1000){
            if (data != null){
                String randstrString = data.getStringExtra("randstr");
                String ticketString = data.getStringExtra("ticket");
                if (this.loginPresenter != null) {
                    this.loginPresenter.sendSmsCode(PhoneMainLoginSdkActivity.this, phoneEdit.getText().toString(), "86", ticketString, randstrString);
                }
            }
            return;
        }
        // Reached only for other result codes, and only once a QQ tap has created qqLoginHelper,
        // whose qqListener then receives the result.
        if (null != qqLoginHelper) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqLoginHelper.qqListener);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.loginPresenter != null) {
            // Detaches this activity from the presenter; the phone-login tap and WxLoginReceiver
            // both check handler for null before acting, so they do nothing after this point.
            this.loginPresenter.handler = null;
        }
        if (wxReceiver != null) {
            unregisterReceiver(wxReceiver);
        }
    }

    @Override
    public void processClick(View v) {
        int vId = v.getId();
        // Closing reports 405 to the SDK-wide login listener when one is set, closes the one-key
        // auth screen and finishes every activity held by ActivityStack.
        if (vId == R.id.dansdk_btn_close) {
            LoginCallbackListener loginCallbackListener = SdkUtils.loginListener;
            if (loginCallbackListener != null) {
                loginCallbackListener.onError(405, "用户取消手机号登录");
            }
            OneKeyLoginManager.getInstance().finishAuthActivity();
            ActivityStack.getInstance().finishAll();
        } else if (vId == R.id.dansdk_btn_back) {
            finish();
        } else if (vId == R.id.dansdk_btn_phone_login) {
            this.phone = phoneEdit.getText().toString();
            this.code = codeEdit.getText().toString();
            if (this.agreed) {
                // An empty phone or an empty code is reported through handler.onFailure, which
                // this activity routes to handleLoginResult. Validation messages therefore take
                // the same path as failed requests.
                if (this.loginPresenter != null && this.loginPresenter.handler != null) {
                    if (TextUtils.isEmpty(phone)) {
                        this.loginPresenter.handler.onFailure(404, "请输入手机号", null);
                    } else if (TextUtils.isEmpty(code)) {
                        this.loginPresenter.handler.onFailure(404, "请输入验证码", null);
                    } else {
                        this.loginPresenter.startLoadingActivity(this);
                        e request = new b_2<>("https://apisdk.vendor.example/api/v1/auth/phone");
                        // 请求参数加密后放入biz_content
                        String bizContent = AesEncryptor.encryptToHex("area_code=86&phone=" + phone + "&code=" + code);
                        request.h.a("biz_content", bizContent, new boolean[0]);
                        // The response is handed to a LoginResultCallback built on loginPresenter.
                        request.a(new LoginResultCallback(this.loginPresenter));
                    }
                }
            } else {
                // An unchecked agreement is reported through handleLoginResult with code 404, the
                // same way as in the QQ, WeChat and send-code branches.
                handleLoginResult(404, "请勾选并阅读用户协议和隐私政策", null);
            }
        } else if (vId == R.id.dansdk_btn_login_qq) {
            if (this.agreed) {
                Tencent.setIsPermissionGranted(true);
                // Created lazily and kept, so onActivityResult can forward results to its
                // qqListener.
                if (null == qqLoginHelper) {
                    qqLoginHelper = new QqLoginHelper(PhoneMainLoginSdkActivity.this, new QqLoginHelper.LoginCallback() {
                        @Override
                        public PhoneMainLoginSdkActivity getActivity() {
                            return PhoneMainLoginSdkActivity.this;
                        }

                        @Override
                        public void onError(String msg) {
                            ToastUtils.postToast(msg, false);
                        }
                    });
                }
                qqLoginHelper.toggleLogin();
            } else {
                handleLoginResult(404, "请勾选并阅读用户协议和隐私政策", null);
            }
        } else if (vId == R.id.dansdk_btn_login_wechat) {
            if (agreed) {
                // findViews decided whether this button is visible from the WX_APP_ID metadata,
                // while this check reads SdkUtils.getWxAppId. If that value is empty, a toast is
                // shown and no API object is created.
                if (!TextUtils.isEmpty(SdkUtils.getWxAppId(PhoneMainLoginSdkActivity.this))) {
                    wxApi = WXAPIFactory.createWXAPI(PhoneMainLoginSdkActivity.this, SdkUtils.getWxAppId(PhoneMainLoginSdkActivity.this), true);
                    // The auth request is sent only when the WeChat app is installed. The
                    // resulting code is handled when the wx_code broadcast reaches
                    // WxLoginReceiver.
                    if (wxApi.isWXAppInstalled()) {
                        wxApi.registerApp(SdkUtils.getWxAppId(PhoneMainLoginSdkActivity.this));
                        wxAuthReq.scope = "snsapi_userinfo";
                        wxAuthReq.state = "wechat_sdk_demo_test";
                        wxApi.sendReq(wxAuthReq);
                    } else {
                        ToastUtils.postToast("您还未安装微信", false);
                    }
                } else {
                    ToastUtils.postToast("微信appid为空", false);
                }
            } else {
                handleLoginResult(404, "请勾选并阅读用户协议和隐私政策", null);
            }
        } else if (vId == R.id.dansdk_send_code) {
            // Trimmed here, unlike in the phone-login branch. The ticket and randstr arguments are
            // empty strings here, while onActivityResult supplies real values after a 1000 result.
            this.phone = phoneEdit.getText().toString().trim();
            if (agreed) {
                if (this.loginPresenter != null) {
                    loginPresenter.sendSmsCode(PhoneMainLoginSdkActivity.this, phone, "86", "","");
                }
            } else {
                handleLoginResult(404, "请勾选并阅读用户协议和隐私政策", null);
            }
        } else if (vId == R.id.dansdk_btn_login_account) {
            finish();
        } else if (vId == R.id.dansdk_layout_agreement) {
            // Tapping the agreement row flips the checkbox, and the checkbox listener then updates
            // agreed.
            agreeCheckBox.setChecked(!agreed);
        }
    }

    @Override
    public void onSuccess(String data) {
        ToastUtils.postToast("验证码发送成功", false);
        if (this.sendCodeView != null) {
            // 开始倒计时
            this.sendCodeView.originalText = this.sendCodeView.getText();
            this.sendCodeView.setEnabled(false);
            this.sendCodeView.currentCount = this.sendCodeView.totalCount;
            this.sendCodeView.post(this.sendCodeView);
        }
    }

    @Override
    public void onFailure(int code, String message, String data) {
        handleLoginResult(code, message, data);
    }

    @Override
    public void onGameLoginFailure(int code, String msg, String json) {

    }

    @Override
    public void onLoginResult(String json) {
        // An empty json string does nothing. Missing fields are stored as empty strings because of
        // optString, and malformed JSON is only logged, so loginGame is not called in that case.
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                String userId = jsonObject.optString("user_id");
                String nickName = jsonObject.optString("nickname");
                String authToken = jsonObject.optString("auth_token");
                SdkUtils.putPrefsValue("dan_user", "dan_user_id", userId);
                SdkUtils.putPrefsValue("dan_user", "dan_nick_name", nickName);
                SdkUtils.putPrefsValue("dan_user", "auth_token", authToken);
                if (this.loginPresenter != null) {
                    this.loginPresenter.loginGame(this);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onGameLoginSuccess(String data) {
        handleCallbackData(data);
    }


    /**
     * Receives the WeChat auth code broadcast. When handler is still set and the WX_APP_ID
     * metadata value is not empty, it shows loading and sends the encrypted app_id and code, with
     * a ProfileLoginCallback taking the response. An empty id is reported as a 404 failure
     * instead.
     */
    public class WxLoginReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.alvanor.sdk.library.DanWXEntryActivity")) {
                String code = intent.getStringExtra("wx_code");
                // Once onDestroy has cleared handler, a code that arrives is dropped.
                if (loginPresenter != null && loginPresenter.handler != null) {
                    String wxAppId = SdkUtils.getMetaDataString(PhoneMainLoginSdkActivity.this, "WX_APP_ID");
                    if (!TextUtils.isEmpty(wxAppId)) {
                        loginPresenter.startLoadingActivity(PhoneMainLoginSdkActivity.this);
                        e request = new b_2<>("https://apisdk.vendor.example/api/v1/auth/wx");
                        // For example, app id X and code Y give app_id=X&code=Y before encryption
                        // to hex.
                        String bizContent = AesEncryptor.encryptToHex("app_id=" + wxAppId + "&code=" + code);
                        request.h.a("biz_content", bizContent, new boolean[0]);
                        request.a(new ProfileLoginCallback(loginPresenter));
                    } else {
                        loginPresenter.handler.onFailure(404, "微信app_id不能为空", null);
                    }
                }

            }
        }
    }
}
