/*
 * Dialog-style screen showing the agreement sentence with two tappable links, each opening its
 * page in a browser. The OK button ticks the one-key login privacy checkbox and closes the dialog,
 * while cancel only closes it. Both buttons go through the base class's click debounce.
 */
package com.alvanor.sdk.library.ui;

import app.config.AppConfig;
import app.login.support.ActivityStack;
import app.login.support.SpanClickListener;
import sdk.ui.util.SdkUtils;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.alvanor.sdk.library.R;
import com.alvanor.sdk.library.base.BaseSdkActivity;

/**
 * 同意协议dialog
 */
public class AgreementDialogActivity extends BaseSdkActivity {

    public Button cancelButton;
    public Button okButton;
    public TextView agreementText;

    @Override
    public int getLayoutId() {
        return R.layout.dansdk_common_dialog_layout;
    }

    @Override
    public void initData() {
        // The first link span opens the user agreement page and the second the privacy policy,
        // both through the application context.
        SpannableStringBuilder spannableStringBuilder = SdkUtils.buildPrivacySpan(
                AgreementDialogActivity.this,
                "我已阅读并同意《用户协议》和《隐私政策》",
                new SpanClickListener() {
                    @Override
                    public void onFirstClick() {
                        SdkUtils.openBrowser(AppConfig.application,
                                "https://static.gamesdk.example/ddz/agreement.html");
                    }

                    @Override
                    public void onSecondClick() {
                        SdkUtils.openBrowser(AppConfig.application,
                                "https://static.gamesdk.example/ddz/privacy.html");
                    }
                });
        agreementText.setText(spannableStringBuilder);
        // A transparent highlight hides the tap flash on a link, and LinkMovementMethod is what
        // lets the spans receive clicks.
        agreementText.setHighlightColor(Color.parseColor("#00000000"));
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void setListeners() {
        // Same effect as setOnClick: both buttons reach processClick only through the debounced
        // onClick.
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
    }

    @Override
    public void findViews() {
        cancelButton = (Button) findViewById(R.id.dansdk_btn_common_cancel);
        okButton = (Button) findViewById(R.id.dansdk_btn_common_ok);
        agreementText = (TextView) findViewById(R.id.dansdk_text_agreement);
    }

    @Override
    public void processClick(View view) {
        int id = view.getId();
        // 同意
        if (id == R.id.dansdk_btn_common_ok) {
            OneKeyLoginManager.getInstance().getPrivacyCheckBox().setChecked(true);
            // Closes by class through ActivityStack rather than finish(). The back key cannot
            // close this dialog, so these buttons are the only way out.
            ActivityStack.getInstance().finishByClass(AgreementDialogActivity.class);
        } else if (id == R.id.dansdk_btn_common_cancel) {
            ActivityStack.getInstance().finishByClass(AgreementDialogActivity.class);
        }
    }
}
