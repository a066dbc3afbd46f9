/*
 * Runs a one-key phone-number login through OneKeyLoginManager, with a custom auth page, and
 * passes the result on to a game login. initData chooses the path. A change-account launch that
 * finds a stored auth token goes straight to loginPresenter.loginGame. Every other launch runs
 * initOneKeyLogin, which initializes the SDK, prefetches the number and opens the auth page built
 * by getShanYanUIConfig. The presenter reports back through the LoginListener methods on this
 * activity. onLoginResult saves the user fields and starts the game login. The failure callbacks
 * either reopen the one-key page or hand off to handleLoginResult.
 */
package com.alvanor.sdk.library.ui;

import app.login.callback.LoginListener;
import app.login.request.PhoneLoginPresenter;
import app.login.support.ToastUtils;
import app.login.support.UserPrefs;
import app.login.ui.AgreementClickListener;
import app.login.ui.AuthPageListener;
import app.login.ui.CancelClickListener;
import app.login.ui.OneKeyResultListener;
import app.login.ui.PhoneLoginClickListener;
import app.config.AppConfig;
import sdk.ui.util.SdkUtils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;
import com.alvanor.sdk.library.R;
import com.alvanor.sdk.library.base.BaseSdkActivity;
import com.alvanor.sdk.library.utils.LoggerUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 单击一键登录界面
 */
public class ShanYanLoginActivity extends BaseSdkActivity implements LoginListener {
    /**
     * Set from the "change_account" intent extra; only whether it is empty matters.
     */
    public String changeAccount;
    /**
     * 网络请求
     **/
    public PhoneLoginPresenter loginPresenter;
    /**
     * Passed unchanged as the token argument of loginWithOneKey in onActivityResult.
     */
    public String oneKeyToken;

    /**
     * Nothing to look up here; the visible login UI is the SDK auth page, whose views are inflated
     * in getShanYanUIConfig.
     */
    @Override
    public void findViews() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_shan_yan_login;
    }

    /**
     * Left empty because the click listeners go on the inflated title and content views inside
     * getShanYanUIConfig.
     */
    @Override
    public void setListeners() {
    }

    @Override
    public void initData() {
        // Created only when absent, so a presenter that is already assigned is reused.
        if (loginPresenter == null) {
            loginPresenter = new PhoneLoginPresenter();
        }
        // Set on every initData so presenter callbacks reach this activity.
        loginPresenter.handler = this;
        changeAccount = getIntent().getStringExtra("change_account");
        // Only a non-empty extra together with a non-empty stored token skips the one-key page.
        // For example, extra "1" with an empty token, or no extra at all, both end in
        // initOneKeyLogin.
        if (!TextUtils.isEmpty(changeAccount)) {
            if (!TextUtils.isEmpty(UserPrefs.getInstance().getAuthToken())) {
                loginPresenter.loginGame(this);
            } else {
                initOneKeyLogin();
            }
        } else {
            initOneKeyLogin();
        }
    }

    @Override
    public void onGameLoginSuccess(String data) {
        // The raw game-login response goes to the inherited handleCallbackData.
        this.handleCallbackData(data);
    }

    /**
     * Left empty; this activity acts on onLoginResult and the game-login callbacks instead.
     */
    @Override
    public void onSuccess(String phone) {
    }

    @Override
    public void processClick(View v) {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onLoginResult(String result) {
        // An empty or null result is ignored: nothing is stored and no game login starts.
        if (!TextUtils.isEmpty(result)) {
            String userId, nickName, authToken;
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(result);
                // optString returns "" for a missing key, so absent fields are stored as empty
                // strings rather than throwing.
                userId = jsonObject.optString("user_id");
                nickName = jsonObject.optString("nickname");
                authToken = jsonObject.optString("auth_token");
                // All three values are written under the "dan_user" prefs before loginGame is
                // started.
                SdkUtils.putPrefsValue("dan_user", "dan_user_id", userId);
                SdkUtils.putPrefsValue("dan_user", "dan_nick_name", nickName);
                SdkUtils.putPrefsValue("dan_user", "auth_token", authToken);
                if (loginPresenter != null) {
                    loginPresenter.loginGame(this);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(int status, String message, String data) {
        // Status 401 reopens the one-key page instead of reporting; every other status goes to
        // handleLoginResult.
        if (status == 401) {
            initOneKeyLogin();
        } else {
            handleLoginResult(status, message, data);
        }
    }

    @Override
    public void onGameLoginFailure(int status, String message, String data) {
        // 40204 is the only game-login failure passed to handleLoginResult; any other code reopens
        // the one-key flow and toasts the message.
        if (status == 40204) {
            handleLoginResult(status, message, data);
        } else {
            initOneKeyLogin();
            ToastUtils.postToast(message, false);
        }
    }

    /**
     * Each step runs inside the previous step's callback, in order: init, then number prefetch,
     * then theme, auth page and agreement listener. The returned codes are only logged, so the
     * page opens even when init or prefetch reports a failure code. Nothing happens when
     * AppConfig.application is null.
     */
    public void initOneKeyLogin() {
        if (AppConfig.application != null) {
            OneKeyLoginManager.getInstance().init(AppConfig.application, AppConfig.shanYanAppId, new InitListener() {
                @Override
                public void getInitStatus(int code, String result) {
                    LoggerUtils.d("初始化： code==" + code + "   result==" + result);
                    // 先预取手机号
                    OneKeyLoginManager.getInstance().getPhoneInfo(new GetPhoneInfoListener() {
                        @Override
                        public void getPhoneInfoStatus(int code, String result) {
                            LoggerUtils.d("预取号： code==" + code + "   result==" + result);
                            // 拉起授权页
                            OneKeyLoginManager.getInstance().setAuthThemeConfig(getShanYanUIConfig(AppConfig.application), null);
                            OneKeyLoginManager.getInstance().openLoginAuth(false, new AuthPageListener(ShanYanLoginActivity.this), new OneKeyResultListener(ShanYanLoginActivity.this));
                            //  一键登录界面三网协议点击监听注册
                            OneKeyLoginManager.getInstance().setActionListener(new AgreementClickListener(ShanYanLoginActivity.this));
                        }
                    });
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode 1000 with a non-null Intent continues. Its "ticket" and "randstr" extras
        // are sent with oneKeyToken and the fixed type "sy" to loginWithOneKey.
        if (resultCode == 1000 && data != null) {
            String randStr = data.getStringExtra("randstr");
            String ticket = data.getStringExtra("ticket");
            if (loginPresenter != null) {
                loginPresenter.loginWithOneKey(ShanYanLoginActivity.this, AppConfig.shanYanAppId, oneKeyToken, "sy", ticket, randStr);
            }
        }
    }

    /**
     * 自定义闪验UI
     */
    private ShanYanUIConfig getShanYanUIConfig(Context context) {
        // Builds the auth page. A title view shows the logo, hides its text and wires its close
        // button to CancelClickListener. A content view holds the phone, WeChat and QQ buttons.
        // Both views are placed on a dialog-style page with SDK sizes and offsets.
        Drawable btnLoginDrawable = context.getResources().getDrawable(R.drawable.dansdk_btn_shanyan_login_selector);
        Drawable dialogDrawable = context.getResources().getDrawable(R.drawable.dansdk_login_bg_shape);
        // 设置授权页中协议的复选框图片
        Drawable checkedImgDrawable = context.getResources().getDrawable(R.mipmap.dansdk_ic_check_true);
        Drawable unCheckedImgDrawable = context.getResources().getDrawable(R.mipmap.dansdk_ic_check_false);

        View titleView = LayoutInflater.from(context).inflate(R.layout.dansdk_layout_title, null);
        View titleText = titleView.findViewById(R.id.dansdk_text_title);
        titleText.setVisibility(View.GONE);
        View loginLogo = titleView.findViewById(R.id.dansdk_login_logo);
        loginLogo.setVisibility(View.VISIBLE);

        View closeButton = titleView.findViewById(R.id.dansdk_btn_close);
        closeButton.setOnClickListener(new CancelClickListener(ShanYanLoginActivity.this));
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        titleView.setLayoutParams(titleParams);

        View contentView = LayoutInflater.from(context).inflate(R.layout.dansdk_shanyan_login_layout, null);
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        contentParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // 70dp 转换为像素
        contentParams.setMargins(0, (int) (context.getResources().getDisplayMetrics().density * 70.0F + 0.5F), 0, 0);
        contentView.setLayoutParams(contentParams);

        ImageButton phoneLoginButton = (ImageButton) contentView.findViewById(R.id.dansdk_btn_phone_login);
        ImageButton wechatLoginButton = (ImageButton) contentView.findViewById(R.id.dansdk_btn_wechat_login);
        ImageButton qqLoginButton = (ImageButton) contentView.findViewById(R.id.dansdk_btn_qq_login);
        // The phone login button appears only when AppConfig.phoneLoginEnabled is set.
        phoneLoginButton.setVisibility((AppConfig.phoneLoginEnabled ? View.VISIBLE : View.GONE));
        phoneLoginButton.setOnClickListener(new PhoneLoginClickListener(ShanYanLoginActivity.this));
        // Back presses are disabled on the page, so the close button in titleView is the dismiss
        // control it provides. Privacy starts unchecked, and the custom toast text is the prompt
        // for an unchecked box. The two app agreements are listed before the operator's, because
        // setOperatorPrivacyAtLast is true.
        return new ShanYanUIConfig.Builder()
                // 授权页默认的背景设置
                .setDialogTheme(true, 320, 300, 0, 0, false)
                .setAuthBGImgPath(dialogDrawable)
                .setNavText("")
                .setNavReturnBtnOffsetRightX(10)
                .setNavReturnImgHidden(true)
                .setNavReturnBtnOffsetY(10)
                .setBackPressedAvailable(false)
                // 将自定义布局添加到窗口中
                .addCustomView(titleView, false, true, null)
                .addCustomView(contentView, false, false, null)
                // 隐藏Logo
                .setLogoHidden(true)
                // 设置手机号码
                .setNumFieldOffsetY(15)
                .setNumberBold(true)
                .setNumberSize(25)
                // 设置标语
                .setSloganOffsetY(50)
                .setSloganTextSize(11)
                // 登录按钮文本或图片
                .setLogBtnOffsetY(90)
                .setLogBtnWidth(264)
                .setLogBtnHeight(44)
                .setLogBtnText("")
                .setLogBtnImgPath(btnLoginDrawable)
                // 设置协议
                .setPrivacyState(false)
                // 设置隐私栏CheckBox选中图片
                .setCheckedImgPath(checkedImgDrawable)
                .setPrivacyCustomToastText("请勾选并阅读用户协议和隐私政策")
                .setUncheckedImgPath(unCheckedImgDrawable)
                .setCheckBoxWH(15, 15)
                .setPrivacyOffsetX(27)
                .setcheckBoxOffsetXY(0, 5)
                .setPrivacyOffsetBottomY(10)
                .setPrivacyOffsetGravityLeft(true)
                .setPrivacyTextSize(11)
                .setOperatorPrivacyAtLast(true)
                .setCheckBoxMargin(10, 10, 0, 10)
                // 隐藏或显示运营商隐私内容
                .setPrivacySmhHidden(false)
                // 设置协议文字颜色
                .setAppPrivacyColor(Color.parseColor("#919095"), Color.parseColor("#628ECD"))
                // 关闭协议页面 activity
                .setPrivacyActivityEnabled(false)
                .setAppPrivacyOne("用户协议", "https://static.example/legal/agreement.html")
                .setAppPrivacyTwo("隐私政策", "https://static.example/legal/privacy.html")
                .setPrivacyText("我已阅读并同意", ",", "和", "", "")
                .build();


    }

}
