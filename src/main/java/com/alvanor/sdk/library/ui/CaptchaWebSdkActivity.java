/*
 * Captcha screen that loads AppConfig.captchaUrl and exposes a jsBridge object whose getData
 * receives the page's JSON verdict. On ret 0, randstr and ticket go back to the caller with result
 * code 1000, which matches BaseSdkActivity's request 1000. Any other ret shows a failure toast.
 * The screen closes after either verdict or when the close button is tapped.
 */
package com.alvanor.sdk.library.ui;

import app.config.AppConfig;
import app.login.support.ToastUtils;

import android.content.Intent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageButton;

import com.alvanor.sdk.library.R;
import com.alvanor.sdk.library.base.BaseSdkActivity;
import com.alvanor.sdk.library.widget.BrowserView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * H5验证码
 */
public class CaptchaWebSdkActivity extends BaseSdkActivity {

    public BrowserView webView;
    public ImageButton closeButton;

    public static final int RESULT_FAIL = 0;

    @Override
    public void initData() {
        webView.loadUrl(AppConfig.captchaUrl);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_captcha_web;
    }

    @Override
    public void setListeners() {
        setOnClick(closeButton);
    }

    @Override
    public void findViews() {
        closeButton = (ImageButton) findViewById(R.id.dansdk_btn_captcha_close);
        webView = (BrowserView) findViewById(R.id.dansdk_web_view);
        // Registered before initData loads the page, so the page's script can find jsBridge.
        webView.addJavascriptInterface(new CaptchaJsBridge(), "jsBridge");
    }

    @Override
    public void processClick(View view) {
        int id = view.getId();
        if (id == R.id.dansdk_btn_captcha_close) {
            finish();
        }
    }

    public class CaptchaJsBridge {

        @JavascriptInterface
        public void getData(String resultData) {
            try {
                JSONObject jsonObject = new JSONObject(resultData);
                String randstr = jsonObject.optString("randstr");
                String ticket = jsonObject.optString("ticket");
                // optInt gives 0 when ret is absent, so a missing ret takes the success branch.
                int ret = jsonObject.optInt("ret");
                if (ret == 0) {
                    // The extras are added to this screen's own launch intent, which is then
                    // returned as the result data.
                    Intent intent = getIntent();
                    intent.putExtra("randstr", randstr);
                    intent.putExtra("ticket", ticket);
                    setResult(1000, intent);
                } else {
                    ToastUtils.postToast("验证失败", false);
                }
                finish();
            } catch (JSONException e) {
                // Unparseable data is only printed, and the screen stays open.
                e.printStackTrace();
            }
        }

    }
}
