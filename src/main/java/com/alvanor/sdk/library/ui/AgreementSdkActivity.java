/*
 * Deprecated in-app browser screen: the intent's title and url extras become the header text and
 * the loaded page. A progress bar appears when a page starts, tracks loading progress and hides
 * when the page finishes, driven by the two client classes installed in findViews. The back button
 * steps back through page history before closing, and the close button finishes at once.
 */
package com.alvanor.sdk.library.ui;

import sdk.ui.util.SdkUtils;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alvanor.sdk.library.R;
import com.alvanor.sdk.library.base.BaseSdkActivity;
import com.alvanor.sdk.library.widget.BrowserView;

/**
 * 同意隐私政策
 */
@Deprecated
public class AgreementSdkActivity extends BaseSdkActivity {
    public TextView titleText;
    public ImageButton backButton;
    public ImageButton closeButton;
    public ProgressBar progressBar;

    public BrowserView browserView;
    public String title;
    public String url;

    @Override
    public void findViews() {
        backButton = (ImageButton) findViewById(R.id.dansdk_btn_back);
        closeButton = (ImageButton) findViewById(R.id.dansdk_btn_close);
        titleText = (TextView) findViewById(R.id.dansdk_text_title);
        progressBar = (ProgressBar) findViewById(R.id.pb_browser_progress);
        browserView = (BrowserView) findViewById(R.id.wv_browser_view);
        backButton.setVisibility(View.VISIBLE);

        // 给Web控件添加监听
        browserView.setBrowserViewClient(new AgreementWebClient());
        // Both clients read progressBar, so it is looked up before they are installed.
        browserView.setBrowserChromeClient(new AgreementChromeClient(browserView));
        // White status bar with dark icons, so the icons stay visible against it.
        SdkUtils.setStatusBarColor(this, getResources().getColor(R.color.white));
        SdkUtils.setStatusBarDarkIcon(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_agreement;
    }

    @Override
    public void initData() {
        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        titleText.setText(title);
        browserView.loadUrl(url);
    }

    @Override
    public void setListeners() {
        setOnClick(backButton);
        setOnClick(closeButton);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after the base teardown. The null check covers a findViews that failed inside the
        // base onCreate's catch.
        if (browserView != null) browserView.release();
    }

    @Override
    public void processClick(View v) {
        int id = v.getId();
        if (id == R.id.dansdk_btn_back) {
            // While there is page history, a tap returns to the previous page instead of closing
            // the screen.
            if (browserView.canGoBack()) browserView.goBack();
            else finish();
        } else if (id == R.id.dansdk_btn_close) {
            finish();
        }
    }

    // 自定义的webview监听器
    public class AgreementChromeClient extends BrowserView.BrowserChromeClient {

        public AgreementChromeClient(BrowserView browserView) {
            super(browserView);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // newProgress runs from 0 to 100 and is copied straight into the bar.
            progressBar.setProgress(newProgress);
        }
    }

    public class AgreementWebClient extends BrowserView.BrowserViewClient {

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            progressBar.setVisibility(View.GONE);
        }
    }
}
