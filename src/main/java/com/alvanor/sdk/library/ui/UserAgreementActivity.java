/*
 * First-run agreement dialog that must be accepted or declined. initData builds two clickable
 * texts whose first and second link targets open the user agreement and the privacy policy in a
 * browser, then calls DanCommonSDK.inStall. Agree sets the "dan_is_install" flag, runs
 * DanCommonSDK.init with AppConfig ids and the listeners kept in SdkUtils, and closes every
 * activity on ActivityStack. Disagree closes them all and calls the exit listener when one is set.
 */
package com.alvanor.sdk.library.ui;

import sdk.ui.util.SdkUtils;
import app.config.AppConfig;
import app.login.support.ActivityStack;
import app.login.support.FourthClickableSpan;
import app.login.support.QuaternaryUnderlineSpan;
import app.login.support.SpanClickListener;
import app.login.support.TertiaryUnderlineSpan;
import app.login.support.ThirdClickableSpan;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alvanor.sdk.library.DanCommonSDK;
import com.alvanor.sdk.library.R;
import com.alvanor.sdk.library.base.BaseSdkActivity;
import com.alvanor.sdk.library.callback.ExitCallbackListener;
import com.alvanor.sdk.library.utils.LoggerUtils;

/**
 * 首次登录同意用户协议弹窗
 */
public class UserAgreementActivity extends BaseSdkActivity {

    public ImageButton agreeButton;
    public TextView disagreeButton;
    public TextView agreementText;
    public TextView agreementTextSecondary;

    @Override
    public void findViews() {
        agreeButton = (ImageButton) findViewById(R.id.dangamesdk_agreement_agree);
        disagreeButton = (TextView) findViewById(R.id.dangamesdk_agreement_dot_agree);
        agreementText = (TextView) findViewById(R.id.dangamesdk_start_agreement_text);
        agreementTextSecondary = (TextView) findViewById(R.id.dangamesdk_start_agreement_text1);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_agreement;
    }

    @Override
    public void setListeners() {
        setOnClick(agreeButton);
        setOnClick(disagreeButton);
    }

    @Override
    public void initData() {
        String spanStr = getResources().getString(R.string.dansdk_agreement_text);

        String secondStr = getResources().getString(R.string.dansdk_agreement_text_3);
        // onFirstClick opens the user agreement and onSecondClick the privacy policy in a browser.
        SpanClickListener clickListener = new SpanClickListener() {
            @Override
            public void onFirstClick() {
                SdkUtils.openBrowser(AppConfig.application, "https://static.example/legal/agreement.html");
            }

            @Override
            public void onSecondClick() {
                SdkUtils.openBrowser(AppConfig.application, "https://static.example/legal/privacy.html");
            }
        };
        // 创建 SpannableStringBuilder
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (spanStr != null) {
            builder.append(spanStr);
            new TertiaryUnderlineSpan(this);
            QuaternaryUnderlineSpan underlineSpan = new QuaternaryUnderlineSpan(this);
            // 《...》 之间的文字设置为可点击
            int start = spanStr.indexOf("《");
            int end = spanStr.indexOf("》") + 1;
            ThirdClickableSpan clickableSpan = new ThirdClickableSpan(clickListener);
            new FourthClickableSpan(clickListener);
            // The click and underline spans share one range. EXCLUSIVE_INCLUSIVE means text
            // inserted at the end joins the span but text at the start does not.
            builder.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            builder.setSpan(underlineSpan, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        agreementText.setText(builder);
        // A fully transparent highlight stops a tapped link from flashing a background color.
        agreementText.setHighlightColor(Color.parseColor("#00000000"));
        // LinkMovementMethod is required for ClickableSpan taps to be delivered at all.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());

        agreementTextSecondary.setText(SdkUtils.buildPrivacySpan(this, secondStr, new SpanClickListener() {
            @Override
            public void onFirstClick() {
                SdkUtils.openBrowser(AppConfig.application, "https://static.example/legal/agreement.html");
            }

            @Override
            public void onSecondClick() {
                SdkUtils.openBrowser(AppConfig.application, "https://static.example/legal/privacy.html");
            }
        }));
        agreementTextSecondary.setHighlightColor(Color.parseColor("#00000000"));
        agreementTextSecondary.setMovementMethod(LinkMovementMethod.getInstance());

        // Runs each time this page's data is set up, before the user has chosen.
        DanCommonSDK.getInstance().inStall(this);
    }

    @Override
    public void processClick(View v) {
        int id = v.getId();
        if (id == R.id.dangamesdk_agreement_agree) {
            // The flag is stored before init runs; finishAll then closes this page along with the
            // rest.
            SdkUtils.putPrefsValue("dan_user", "dan_is_install", Boolean.TRUE);
            DanCommonSDK.getInstance().init(AppConfig.currentActivity, AppConfig.appId, AppConfig.appKey, SdkUtils.initListener, SdkUtils.exitListener);
            ActivityStack.getInstance().finishAll();
        } else if (id == R.id.dangamesdk_agreement_dot_agree) {
            // Activities are closed before the exit callback; with no listener set, the decline
            // only logs.
            ActivityStack.getInstance().finishAll();
            ExitCallbackListener listener = SdkUtils.exitListener;
            if (listener != null) {
                listener.onExit();
            } else {
                LoggerUtils.d("Delegate.sExitCallbackListener===========未被初始化");
            }
        }
    }
}
