/*
 * Personal center screen. initData requests the page address using the saved user id and auth
 * token; the reply arrives in onResult as user_center_url and is loaded with an auth-token header,
 * while onHint toasts messages. The page calls back through a DanSDK script object: close ends
 * every SDK screen, and switchAccount shows a confirm bar whose OK clears the token, notifies the
 * host's CenterInfoCallbackListener and closes everything. Image uploads from the page go through
 * a gallery pick with request 1001, and storage read permission is asked with request 1002.
 */
package com.alvanor.sdk.library.ui;

import app.crypto.AesEncryptor;
import app.login.callback.PhoneLoginListener;
import app.login.request.LoginPresenter;
import app.login.request.OneKeyLoginCallback;
import app.login.support.ActivityStack;
import app.login.support.ToastUtils;
import app.login.support.UserPrefs;
import sdk.ui.util.SdkUtils;
import a.d.a.k.c.e;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alvanor.sdk.library.R;
import com.alvanor.sdk.library.base.BaseSdkActivity;
import com.alvanor.sdk.library.callback.CenterInfoCallbackListener;
import com.alvanor.sdk.library.widget.BrowserView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 个人中心
 */
public class DanCenterInfoActivity extends BaseSdkActivity implements PhoneLoginListener {

    /**
     * Reused for every page load. Only auth-token is put in it, refreshed from prefs each time
     * onResult runs.
     */
    public final Map<String, String> extraHeaders = new HashMap<>();

    public ProgressBar progressBar;

    public BrowserView browserView;

    public LinearLayout switchAccountLayout;
    public Button cancelButton;
    public Button confirmButton;

    /**
     * Its handler points back at this screen while the screen lives and is cleared in onDestroy.
     */
    public LoginPresenter presenter;
    /**
     * Held from onShowFileChooser until onActivityResult. The web view needs exactly one answer, a
     * URI array or null, before it can open another chooser.
     */
    public ValueCallback<Uri[]> filePathCallback;

    @Override
    public void initData() {
        // Created on first use and kept, so a repeated initData reuses the same presenter.
        if (presenter == null) presenter = new LoginPresenter();
        presenter.handler = this;
        String authToken = UserPrefs.getInstance().getAuthToken();
        UserPrefs.getInstance();
        // Same prefs file and key that BaseSdkActivity.handleLoginResult writes; empty if no login
        // has stored it.
        String userId = (String) SdkUtils.getPrefsValue(
                "dan_user",
                "dan_user_id",
                ""
        );
        LoginPresenter loginPresenter = presenter;
        // The handler was set just above, so this branch runs on each initData.
        if (loginPresenter.handler != null) {
            loginPresenter.startLoadingActivity(this);
            // 请求个人中心地址
            e request = new a.d.a.k.b_2<>("https://apisdk.gamesdk.example/api/v1/user/info");
            // Example: id 42 and token abc give user_id=42&auth_token=abc, which is encrypted to
            // hex and sent as biz_content.
            String bizContent = AesEncryptor.encryptToHex("user_id=" + userId + "&auth_token=" + authToken);
            request.h.a("biz_content", bizContent, new boolean[0]);
            request.a(new OneKeyLoginCallback(loginPresenter));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_dan_center_info;
    }

    @Override
    public void setListeners() {
        setOnClick(findViewById(R.id.dansdk_btn_back));
        setOnClick(findViewById(R.id.dansdk_btn_close));
        // Asked on every creation until granted. The answer arrives in onRequestPermissionsResult
        // under request code 1002.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1002);
        }
    }

    @Override
    public void findViews() {
        progressBar = (ProgressBar) findViewById(R.id.pb_browser_progress);
        browserView = (BrowserView) findViewById(R.id.wv_browser_view);
        switchAccountLayout = (LinearLayout) findViewById(R.id.ll_switch_account);
        cancelButton = (Button) findViewById(R.id.dansdk_btn_exit_cancel);
        confirmButton = (Button) findViewById(R.id.dansdk_btn_exit_ok);

        // 给Web控件添加监听
        browserView.setBrowserViewClient(new DanWebClient());
        browserView.setBrowserChromeClient(new DanChromeClient(browserView));
        SdkUtils.setStatusBarColor(this, getResources().getColor(R.color.white));
        SdkUtils.setStatusBarDarkIcon(this);

        // 注册JS接口：关闭个人中心页面和切换账号
        browserView.addJavascriptInterface(new Object() {

            @JavascriptInterface
            public void close() {
                // Closes every screen on the stack, not just this one.
                ActivityStack.getInstance().finishAll();
            }

            @JavascriptInterface
            public void switchAccount() {
                // Script calls arrive off the UI thread, so the view changes are posted to it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Shows the confirm bar. The listeners below are set anew on each call,
                        // replacing earlier ones, and bypass the base click debounce.
                        switchAccountLayout.setVisibility(View.VISIBLE);
                        // 取消按钮点击事件
                        cancelButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                switchAccountLayout.setVisibility(View.GONE);
                            }
                        });
                        // 确认按钮点击事件
                        confirmButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                CenterInfoCallbackListener infoCallbackListener = SdkUtils.centerInfoListener;
                                // The token is cleared before the host is told, so the host's
                                // callback already finds no stored token.
                                UserPrefs.getInstance().clearAuthToken();
                                if (null != infoCallbackListener) {
                                    infoCallbackListener.switchAccount();
                                }
                                ActivityStack.getInstance().finishAll();
                            }
                        });
                    }
                });
            }
        }, "DanSDK");
    }

    // 自定义的webview监听器
    public class DanChromeClient extends BrowserView.BrowserChromeClient {

        public DanChromeClient(BrowserView browserView) {
            super(browserView);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            progressBar.setProgress(newProgress);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            // Kept for onActivityResult. Returning true tells the web view that this screen will
            // answer the callback.
            DanCenterInfoActivity.this.filePathCallback = filePathCallback;
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*"); // 可根据需要设置类型
            startActivityForResult(intent, 1001);
            return true;
        }
    }

    public class DanWebClient extends BrowserView.BrowserViewClient {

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

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (browserView != null) browserView.release();
        // After this, the presenter no longer refers to the destroyed screen.
        if (presenter != null) presenter.handler = null;
    }

    @Override
    public void processClick(View view) {
        int id = view.getId();
        if (id == R.id.dansdk_btn_back) {
            if (browserView.canGoBack()) browserView.goBack();
            else finish();
        } else if (id == R.id.dansdk_btn_close) {
            finish();
        }
    }

    @Override
    public void onResult(String data) {
        try {
            if (!TextUtils.isEmpty(data)) {
                JSONObject jsonObject = new JSONObject(data);
                // optString gives an empty string when user_center_url is absent.
                String url = jsonObject.optString("user_center_url");
                extraHeaders.put("auth-token", UserPrefs.getInstance().getAuthToken());
                browserView.loadUrl(url, extraHeaders);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onHint(String data) {
        ToastUtils.postToast(data, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful pick that returns a URI is passed to the page; otherwise the page gets null.
        if (requestCode == 1001 && resultCode == RESULT_OK && data != null) {
            Uri result = data.getData();
            if (result != null && filePathCallback != null) {
                filePathCallback.onReceiveValue(new Uri[]{result});
                filePathCallback = null;
            }
        }
        // A successful delivery has already nulled the callback, so this answers null only after a
        // cancel, an empty result or a missing URI. The page is answered exactly once per pick.
        if (requestCode == 1001 && filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
            filePathCallback = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1002) {
            // An interrupted request can give an empty grantResults, which is treated here as
            // denied.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "权限已开启", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "需要存储权限以访问相册", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
