/*
 * Runs the H5 checkout: encrypts the order fields from the intent and sends them off, loads the
 * page URL passed to onData with the auth token header, then waits for page JavaScript to pass
 * back a pay URL, method and order number through the DanSDK bridge. When the matching payment app
 * is installed, it opens DanH5DetailPaySdkActivity with that URL. When this screen is resumed
 * afterwards, it polls the order status for about three seconds. Outcomes reach the shared
 * SdkUtils.payListener from onStatus, the cancel button, the tips result, the timer timeout, or
 * onDestroy. The finished flag keeps onDestroy from adding a cancel after another path has already
 * reported.
 */
package com.alvanor.sdk.library.ui;

import sdk.ui.util.SdkUtils;
import app.crypto.AesEncryptor;
import app.config.AppConfig;
import app.login.callback.GameLoginListener;
import app.login.request.AgreementUrlCallback;
import app.login.request.ConfirmCallback;
import app.login.request.GameLoginPresenter;
import app.login.support.ActivityStack;
import app.login.support.ToastUtils;
import app.login.support.UserPrefs;
import a.d.a.k.b_2;
import a.d.a.k.c.e;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.alvanor.sdk.library.DanCommonSDK;
import com.alvanor.sdk.library.R;
import com.alvanor.sdk.library.base.BaseSdkActivity;
import com.alvanor.sdk.library.callback.PayCallbackListener;
import com.alvanor.sdk.library.utils.LoggerUtils;
import com.alvanor.sdk.library.widget.BrowserView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付
 */
public class DanH5PaySdkActivity extends BaseSdkActivity implements GameLoginListener {

    public ImageButton backButton;
    public Button cancelButton;
    public ImageButton closeButton;
    public ProgressBar progressBar;
    public BrowserView browserView;
    public LinearLayout payStateLayout;
    public Button okButton;
    /**
     * Headers for the pay page load; onData puts auth-token into this map before each load.
     */
    public final Map<String, String> headers = new HashMap<>();
    /**
     * Created lazily and given this activity as its handler, so the GameLoginListener methods
     * below are where it can report back; onDestroy clears the handler again.
     */
    public GameLoginPresenter payPresenter;

    public String productName;
    public String productId;
    public String serverId;
    public String serverName;
    public String roleName;
    public String roleId;
    /**
     * Read with a default of 0 when the extra is absent.
     */
    public int money;
    public String extra;
    public String payUrl;
    /**
     * Order number from the page bridge; while it is empty, onResume never starts status polling.
     */
    public String orderSn;
    public String payMethod;
    /**
     * False until the first onResume; only later resumes, such as returning from the detail
     * screen, can start polling.
     */
    public boolean resumed;

    /**
     * Set by every path that has already reported an outcome to the pay listener; onDestroy
     * reports a cancel only while it is still false.
     */
    public boolean finished;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay;
    }

    @Override
    public void initData() {
        if (payPresenter == null) {
            payPresenter = new GameLoginPresenter();
        }

        // Set on every initData call, not only when the presenter is newly created.
        payPresenter.handler = this;

        productName = getIntent().getStringExtra("product_name");
        productId = getIntent().getStringExtra("product_id");
        serverId = getIntent().getStringExtra("server_id");
        serverName = getIntent().getStringExtra("server_name");
        roleName = getIntent().getStringExtra("role_name");
        roleId = getIntent().getStringExtra("role_id");
        money = getIntent().getIntExtra("money", 0);
        extra = getIntent().getStringExtra("extra");

        if (payPresenter != null) {
            showLoading();
            // 请求支付页地址，订单参数加密后提交
            if (payPresenter.handler != null) {
                e request = new b_2<>("https://apisdk.sdkvendor.example/api/v1/pay/url");
                // String concatenation turns any absent extra into the text null. The whole
                // key=value string is encrypted to hex and passed under biz_content, with
                // AgreementUrlCallback holding the presenter.
                String bizContent = AesEncryptor.encryptToHex("server_id=" + serverId + "&server_name=" + serverName
                    + "&role_id=" + roleId + "&role_name=" + roleName + "&product_id=" + productId
                    + "&product_name=" + productName + "&money=" + money + "&extra=" + extra);
                request.h.a("biz_content", bizContent, new boolean[0]);
                request.a(new AgreementUrlCallback(payPresenter));
            }
        }
    }

    @Override
    @SuppressWarnings("all")
    public void findViews() {
        progressBar = (ProgressBar) findViewById(R.id.pb_browser_progress);
        browserView = (BrowserView) findViewById(R.id.wv_browser_view);
        backButton = (ImageButton) findViewById(R.id.dansdk_btn_back);
        cancelButton = (Button) findViewById(R.id.dansdk_btn_pay_cancal);
        closeButton = (ImageButton) findViewById(R.id.dansdk_btn_close);
        payStateLayout = (LinearLayout) findViewById(R.id.dansdk_pay_include_pay_state);
        okButton = (Button) findViewById(R.id.dansdk_btn_pay_ok);

        browserView.setBrowserViewClient(new PayWebViewClient());
        browserView.setBrowserChromeClient(new PayChromeClient(browserView));
        // Exposes PayJsBridge to page scripts under the name DanSDK, so page JavaScript calls
        // DanSDK.payUrl(json) to start the payment step.
        browserView.addJavascriptInterface(new PayJsBridge(), "DanSDK");
    }

    @Override
    public void setListeners() {
        setOnClick(backButton);
        setOnClick(cancelButton);
        setOnClick(closeButton);
        setOnClick(okButton);
    }

    // 支付状态查询结果
    @Override
    public void onStatus(String json) {
        // Null or empty input is ignored, and a JSON parse error is printed and dropped.
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                int status = jsonObject.optInt("status");
                int report = jsonObject.optInt("report");
                String payType = jsonObject.optString("pay_type");
                String product_name = jsonObject.optString("product_name");
                String product_id = jsonObject.optString("product_id");
                int money_yuan = jsonObject.optInt("money_yuan");

                // Only status 1 acts, and only while a pay listener is set. Any other status, or
                // no listener, leaves the timer running, so onFinish handles the timeout.
                if (SdkUtils.payListener != null) {
                    if (status == 1 && timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                    if (status == 1) {
                        // Success params use the product fields and money_yuan from the server's
                        // JSON, not the values from the intent.
                        HashMap<String, Object> params = new HashMap<String, Object>();
                        params.put("product_name", product_name);
                        params.put("product_id", product_id);
                        params.put("pay_type", payType);
                        params.put("pay_money", money_yuan);
                        // 上报支付成功
                        DanCommonSDK.getInstance().trace(this, "pay_success", params);
                        SdkUtils.payListener.onSuccess(1, "支付成功");
                        // finished is set before finishAll, so the onDestroy that follows does not
                        // also report a cancel.
                        finished = true;
                        ActivityStack.getInstance().finishAll();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCode(int code, String msg) {
        dismissLoading();

        Intent intent = new Intent(this, TipsSdkActivity.class);
        intent.putExtra("tips", msg);
        // Presenter errors hide the spinner and show msg on TipsSdkActivity rather than ending the
        // payment here.
        startActivityForResult(intent, 1001);
    }

    @Override
    public void onData(String data) {
        if (browserView != null) {
            String authToken = UserPrefs.getInstance().getAuthToken();
            headers.put("auth-token", authToken);
            // data is loaded as the page URL, and the auth token is re-read on every call.
            browserView.loadUrl(data, headers);
        }

        dismissLoading();
    }

    @Override
    public void processClick(View v) {
        int id = v.getId();
        if (id == R.id.dansdk_btn_back) {
            if (browserView.canGoBack()) {
                browserView.goBack();
            } else {
                // With no page history left, the back button opens the pay-state panel instead of
                // leaving; close or OK hide it again, and only cancel ends the payment.
                payStateLayout.setVisibility(View.VISIBLE);
            }
        } else if (id == R.id.dansdk_btn_close) {
            payStateLayout.setVisibility(View.GONE);
        } else if (id == R.id.dansdk_btn_pay_cancal) {
            PayCallbackListener cancelListener = SdkUtils.payListener;
            if (cancelListener != null) {
                cancelListener.onError(-1, "支付取消");
            }

            finished = true;
            // finished is set first so the onDestroy triggered by finishAll reports nothing more;
            // the pay_cancel trace still runs on this activity object afterwards.
            ActivityStack.getInstance().finishAll();

            HashMap<String, Object> params = new HashMap<String, Object>();
            DanCommonSDK.getInstance().trace(this, "pay_cancel", params);
        } else if (id == R.id.dansdk_btn_pay_ok) {
            payStateLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Compares resultCode, not requestCode, with 1001, so only a returned result code of 1001
        // reports error code 0 and closes this screen.
        if (resultCode == 1001) {
            PayCallbackListener listener = SdkUtils.payListener;
            if (listener != null) {
                listener.onError(0, "未支付");
            }

            finished = true;
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // Same rule as the back button: page history first, then the pay-state panel; the key
            // never closes the activity directly.
            if (browserView.canGoBack()) {
                browserView.goBack();
            } else {
                payStateLayout.setVisibility(View.VISIBLE);
            }

            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();

        // 从支付应用返回后轮询订单状态
        if (resumed && payPresenter != null && !TextUtils.isEmpty(orderSn)) {
            showLoading();
            // Cancels a previous timer so that repeated resumes never run two pollers.
            if (timer != null) {
                timer.cancel();
            }
            // 3000 ms in total with 1000 ms ticks gives roughly three status queries, the first
            // right at start. onStatus cancels the timer on status 1; otherwise onFinish treats
            // the order as pending.
            timer = new CountDownTimer(3000, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    // The cast binds before the division, so 2999 ms left gives 2999 / 1000 = 2.
                    countdownSeconds = (int) millisUntilFinished / 1000;
                    // Skips the query once onDestroy has cleared the handler.
                    if (payPresenter.handler != null) {
                        e request = new b_2<>("https://apisdk.sdkvendor.example/api/v1/pay/query");
                        request.h.a("sn", orderSn, new boolean[0]);
                        request.a(new ConfirmCallback(payPresenter));
                    }
                    LoggerUtils.d("CountDownTimer--------------------" + countdownSeconds + "s");
                }

                @Override
                public void onFinish() {
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            dismissLoading();
                            HashMap<String, Object> params = new HashMap<String, Object>();
                            params.put("product_name", productName);
                            params.put("product_id", productId);
                            // A timeout traces pay_pending with the intent's product fields and
                            // reports error code 0 before closing every tracked activity.
                            DanCommonSDK.getInstance().trace(DanH5PaySdkActivity.this, "pay_pending", params);
                            PayCallbackListener listener = SdkUtils.payListener;
                            if (listener != null) {
                                listener.onError(0, "未支付");
                            }

                            finished = true;
                            ActivityStack.getInstance().finishAll();
                        }
                    });
                }
            }.start();
        }

        resumed = true;
    }

    /**
     * Polling timer shared by onResume, onStatus and onDestroy; it is null when no poll has
     * started or after a success.
     */
    public CountDownTimer timer;
    /**
     * Written and logged only by onTick.
     */
    public int countdownSeconds = 3;

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (payPresenter != null) {
            // Detaching the handler makes any later tick skip its query once the screen is gone.
            payPresenter.handler = null;
        }

        if (browserView != null) {
            browserView.release();
        }

        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        // A close that no other path marked finished, such as ActivityStack closing this screen
        // from elsewhere, is reported as a cancel with code -1.
        if (!finished) {
            PayCallbackListener listener = SdkUtils.payListener;
            if (listener != null) {
                listener.onError(-1, "支付取消");
            }
        }
    }

    public class PayChromeClient extends BrowserView.BrowserChromeClient {

        public PayChromeClient(BrowserView browserView) {
            super(browserView);
        }

        @Override
        public void onProgressChanged(WebView webView, int progress) {
            progressBar.setProgress(progress);
        }
    }

    public class PayWebViewClient extends BrowserView.BrowserViewClient {
        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            progressBar.setVisibility(View.GONE);
        }

        // 忽略页面加载错误
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        }
    }

    /**
     * Called from page JavaScript on a WebView background thread rather than the UI thread. It
     * stores the pay URL, method and order number on the activity even when the method matches
     * neither branch.
     */
    public class PayJsBridge {
        @JavascriptInterface
        public void payUrl(String data) {
            LoggerUtils.e(data);
            if (!TextUtils.isEmpty(data)) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    payUrl = jsonObject.optString("url");
                    payMethod = jsonObject.optString("method");
                    orderSn = jsonObject.optString("sn");

                    // optString returns empty text for a missing key, so contains never sees null;
                    // a method containing neither substring only stores the fields.
                    if (payMethod.contains("alipay_wap")) {
                        boolean installed = false;
                        try {
                            // getApplicationInfo throws NameNotFoundException when the package is
                            // absent, leaving installed false, so the toast asking for an install
                            // is shown.
                            ApplicationInfo applicationInfo = AppConfig.application.getPackageManager().getApplicationInfo(
                                "com.eg.android.AlipayGphone", 0);
                            if (applicationInfo != null) {
                                installed = true;
                            }
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                        if (installed) {
                            // The detail screen opens on top; when the user returns here, onResume
                            // starts polling with the stored orderSn.
                            Intent intent = new Intent(DanH5PaySdkActivity.this, DanH5DetailPaySdkActivity.class);
                            intent.putExtra("pay_url", payUrl);
                            DanH5PaySdkActivity.this.startActivity(intent);
                        } else {
                            ToastUtils.postToast("您还没有安装支付宝，请先安装支付宝", false);
                        }
                    } else if (payMethod.contains("wechat_h5")) {
                        boolean installed = false;
                        try {
                            ApplicationInfo applicationInfo = AppConfig.application.getPackageManager().getApplicationInfo(
                                "com.tencent.mm", 0);
                            if (applicationInfo != null) {
                                installed = true;
                            }
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }

                        // Same install check and hand-off as the branch above, for the other
                        // package.
                        if (installed) {
                            Intent intent = new Intent(DanH5PaySdkActivity.this, DanH5DetailPaySdkActivity.class);
                            intent.putExtra("pay_url", payUrl);
                            DanH5PaySdkActivity.this.startActivity(intent);
                        } else {
                            ToastUtils.postToast("您还没有安装微信，请先安装微信", false);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
