/*
 * Shows a payment page, handed over in the "pay_url" extra, inside a BrowserView and sends the
 * stored auth token both as a cookie and as a request header. initData loads nothing while
 * browserView is null, so findViews must run first. The view client sends payment-app URL schemes
 * to an external app. onResume closes this screen the next time it returns to the foreground, so
 * coming back from that app drops the user onto the screen below. The close button reports error
 * code 0 through the shared pay listener and closes every tracked activity.
 */
package com.alvanor.sdk.library.ui;

import sdk.ui.util.SdkUtils;
import app.login.support.ActivityStack;
import app.login.support.UserPrefs;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.alvanor.sdk.library.R;
import com.alvanor.sdk.library.base.BaseSdkActivity;
import com.alvanor.sdk.library.callback.PayCallbackListener;
import com.alvanor.sdk.library.utils.LoggerUtils;
import com.alvanor.sdk.library.widget.BrowserView;

import java.util.HashMap;
import java.util.Map;

public class DanH5DetailPaySdkActivity extends BaseSdkActivity {

    public ProgressBar progressBar;
    public BrowserView browserView;
    public ImageButton closeButton;
    public String payUrl;
    /**
     * Headers for the first load. shouldOverrideUrlLoading copies them for each navigation, so
     * this map itself is never trimmed.
     */
    public Map<String, String> headers = new HashMap<>();
    /**
     * False until the first onResume; any later resume finishes the activity.
     */
    public boolean resumed;

    @Override
    public int getLayoutId() {
        return R.layout.activity_h5_detail_pay;
    }

    @Override
    public void initData() {
        payUrl = getIntent().getStringExtra("pay_url");
        if (browserView != null) {
            String authToken = UserPrefs.getInstance().getAuthToken();
            headers.put("auth-token", authToken);
            headers.put("Referer", "https://api.pay.gamepay.example/");
            browserView.loadUrl(payUrl, headers);
        }
    }

    @Override
    @SuppressWarnings("all")
    public void findViews() {
        progressBar = (ProgressBar) findViewById(R.id.pb_browser_progress);
        browserView = (BrowserView) findViewById(R.id.wv_browser_view);
        closeButton = (ImageButton) findViewById(R.id.dansdk_btn_close);

        // Clearing all old cookies before setting auth_token means the page sees only the current
        // token. The null callback means nothing is told when removal completes, and flush writes
        // the cookie store to persistent storage.
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeAllCookies(null);
        cookieManager.setCookie(".sdkvendor.example ", "auth_token=" + UserPrefs.getInstance().getAuthToken()
            + ";domain=sdkvendor.example;path=/");
        cookieManager.flush();

        browserView.setBrowserViewClient(new DetailWebViewClient());
        browserView.setBrowserChromeClient(new DetailChromeClient(browserView));
    }

    @Override
    public void setListeners() {
        setOnClick(closeButton);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (browserView != null) {
            browserView.release();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // The back key is always consumed: it steps back in page history when it can and
            // otherwise does nothing, so only the close button leaves this screen.
            if (browserView.canGoBack()) {
                browserView.goBack();
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();

        // 再次回到前台时关闭页面
        if (resumed) {
            finish();
        }

        resumed = true;
    }

    @Override
    public void processClick(View v) {
        int id = v.getId();
        if (id == R.id.dansdk_btn_close) {
            // Reports error code 0 before finishAll, so the listener hears an outcome even though
            // the calling pay screen is closed as well.
            PayCallbackListener listener = SdkUtils.payListener;
            if (listener != null) {
                listener.onError(0, "未支付");
            }

            ActivityStack.getInstance().finishAll();
        }
    }

    public class DetailChromeClient extends BrowserView.BrowserChromeClient {

        public DetailChromeClient(BrowserView browserView) {
            super(browserView);
        }

        @Override
        public void onProgressChanged(WebView webView, int progress) {
            progressBar.setProgress(progress);
        }
    }

    public class DetailWebViewClient extends BrowserView.BrowserViewClient {
        public void onPageFinished(WebView webView, String url) {
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                // Payment-app schemes cannot load in a WebView, so they go to whatever app handles
                // them, as a new task. If startActivity throws because no app handles the scheme,
                // the exception is logged and the URL falls through to the WebView load below.
                if (url.startsWith("weixin://") || url.startsWith("alipays://")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    return true;
                }
            } catch (Exception e) {
                LoggerUtils.d(e.toString());
                e.printStackTrace();
            }

            // auth-token goes only to the pay page's own host; other hosts get the Referer alone
            Map<String, String> pageHeaders = new HashMap<>(headers);
            // TextUtils.equals treats two null hosts as equal, so a URL without a host keeps
            // auth-token when payUrl also has none.
            if (!TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(payUrl).getHost())) {
                pageHeaders.remove("auth-token");
            }
            view.loadUrl(url, pageHeaders);
            return true;
        }

        // 忽略页面加载错误
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any SSL error cancels the load instead of proceeding, leaving the page unloaded with
            // no prompt to the user.
            handler.cancel();
        }
    }
}
