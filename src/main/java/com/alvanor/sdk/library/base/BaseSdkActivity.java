/*
 * Base screen for the SDK's login-flow activities. onCreate inflates getLayoutId() and then calls
 * findViews, setListeners and initData in that order, then pushes the screen onto ActivityStack so
 * other screens can close it. Clicks routed through onClick pass a shared 600 ms debounce before
 * reaching processClick. System font scaling is reset to default, the back key is swallowed, and a
 * LoadingView dialog is shown and dismissed on demand. handleLoginResult and handleCallbackData
 * turn server JSON into stored user prefs and the next screen, then close the login screens.
 */
package com.alvanor.sdk.library.base;

import app.config.AppConfig;
import app.login.support.ActivityStack;
import app.login.support.ToastUtils;
import app.login.support.UserPrefs;
import sdk.ui.util.SdkUtils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.alvanor.sdk.library.R;
import com.alvanor.sdk.library.ui.CaptchaWebSdkActivity;
import com.alvanor.sdk.library.ui.RealNameAuthSdkActivity;
import com.alvanor.sdk.library.ui.ShowToolbarSdkActivity;
import com.alvanor.sdk.library.widget.LoadingView;

import java.lang.ref.WeakReference;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ui基类
 */
public abstract class BaseSdkActivity extends Activity implements View.OnClickListener {

    /**
     * Null until the first showLoading. Each call that finds no showing dialog replaces it with a
     * new instance, and onDestroy dismisses whichever one is held.
     */
    public LoadingView loadingView;

    /**
     * 查找View
     */
    public abstract void findViews();

    /**
     * 设置监听
     */
    public abstract void setListeners();

    /**
     * 初始化
     */
    public abstract void initData();

    public abstract int getLayoutId();

    /**
     * Routes the view's clicks through onClick below, so they share its debounce.
     */
    public <E extends View> void setOnClick(E view) {
        view.setOnClickListener(this);
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration configuration = res.getConfiguration();
        // Any non-default font scale is replaced by a default Configuration and pushed into the
        // Resources, so text keeps its designed size whatever the system font setting.
        if (configuration.fontScale != 1) {//非默认值
            configuration = new Configuration();
            configuration.setToDefaults();
            res.updateConfiguration(configuration, res.getDisplayMetrics());
        }
        return res;
    }

    /**
     * Shared by every view of the screen, so a tap on one button also blocks a different button
     * for the next 600 ms.
     */
    public long lastClickTime = 0L;

    /**
     * 统一处理默认点击事件,防止view快速双击触发点击事件
     */
    @Override
    public void onClick(View view) {
        long currentTimeMillis = Calendar.getInstance().getTimeInMillis();
        // Example: with last = 1000, a tap at 1400 gives 400, which is ignored and leaves
        // lastClickTime unchanged; a tap at 1601 gives 601, which is handled and sets
        // lastClickTime to 1601. A gap of exactly 600 is ignored.
        if ((currentTimeMillis - lastClickTime) > 600) {
            lastClickTime = currentTimeMillis;
            processClick(view);
        }
    }

    public abstract void processClick(View view);

    /**
     * 强制使系统字体max valus不起作用
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Reapplies the default font scale before the framework handles the new configuration.
        if (newConfig.fontScale != 1)//非默认值
            getResources();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            //隐藏导航栏，沉浸模式
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION //隐藏导航栏
                            | View.SYSTEM_UI_FLAG_IMMERSIVE);
            // The layout must be set before findViews can look up its views, and listeners can
            // only be attached to views that exist; initData runs last so it can use both. A
            // failure in any step is only printed, and the screen still goes onto the stack.
            setContentView(getLayoutId());
            findViews();
            setListeners();
            initData();
        } catch (Exception e) {
            e.printStackTrace();
        }
        //添加Activity到堆栈
        ActivityStack.getInstance();
        // A weak reference, so the stack does not keep a destroyed screen alive.
        ActivityStack.activities.push(new WeakReference<>(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Dialog dialog = this.loadingView;
        if (dialog != null) dialog.dismiss();
        // 从堆栈移除Activity
        ActivityStack.getInstance().finishActivity(this);
    }

    /**
     * 显示Loading
     */
    public void showLoading() {
        Dialog dialog = this.loadingView;
        // Returns early while a dialog is already up, so repeated calls do not stack dialogs.
        if (dialog != null && dialog.isShowing()) return;
        loadingView = new LoadingView(this, R.style.dansdk_load_dialog);
        loadingView.show();
    }

    /**
     * 隐藏Loading
     */
    public void dismissLoading() {
        Dialog dialog = this.loadingView;
        if (dialog != null && dialog.isShowing()) {
            loadingView.dismiss();
        }
    }

    /**
     * 屏蔽手机返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed on every SDK screen, so only their own buttons or page scripts can
        // close them.
        if (keyCode == KeyEvent.KEYCODE_BACK) return true;
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Each of user_id, auth_token and nickname found in data is saved to the dan_user prefs. Code
     * 40204 then opens real-name auth and closes the login screens, and 40300 opens the captcha
     * with request code 1000. Any other code, or empty data, only toasts msg. Invalid JSON is only
     * printed, with no toast.
     */
    public void handleLoginResult(int code, String msg, String data) {
        try {
            if (!TextUtils.isEmpty(data)) {
                JSONObject jsonObject = new JSONObject(data);
                if (jsonObject.has("user_id")) {
                    String userId = jsonObject.optString("user_id");
                    UserPrefs.getInstance();
                    SdkUtils.putPrefsValue(
                            "dan_user",
                            "dan_user_id",
                            userId
                    );
                }
                if (jsonObject.has("auth_token")) {
                    String authToken = jsonObject.optString("auth_token");
                    UserPrefs.getInstance();
                    SdkUtils.putPrefsValue(
                            "dan_user",
                            "auth_token",
                            authToken
                    );
                }
                if (jsonObject.has("nickname")) {
                    String nickname = jsonObject.optString("nickname");
                    UserPrefs.getInstance();
                    SdkUtils.putPrefsValue(
                            "dan_user",
                            "dan_nick_name",
                            nickname
                    );
                }

                if (code == 40204) {
                    Intent intent = new Intent(this, RealNameAuthSdkActivity.class);
                    startActivity(intent);
                    OneKeyLoginManager.getInstance().finishAuthActivity();
                    ActivityStack.getInstance().finishAll();
                    return;
                } else if (code == 40300) {
                    Intent intent = new Intent(BaseSdkActivity.this, CaptchaWebSdkActivity.class);
                    // The captcha screen answers with result code 1000 and randstr and ticket
                    // extras.
                    startActivityForResult(intent, 1000);
                    return;
                }
            }
            ToastUtils.postToast(msg, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty data string does nothing. "ws" becomes AppConfig.socketUrl, or an empty string if
     * absent. If a "callback" object is present, it is passed on as the "data" extra. The login
     * screens close either way.
     */
    public void handleCallbackData(String data) {
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                JSONObject dataJsonObject = jsonObject.optJSONObject("callback");
                AppConfig.socketUrl = jsonObject.optString("ws");
                if (dataJsonObject != null) {
                    // 跳转带工具栏的页面
                    Intent intent = new Intent(this, ShowToolbarSdkActivity.class);
                    intent.putExtra("data", dataJsonObject.toString());
                    startActivity(intent);
                }
                // Reached whether or not a callback object was present. A JSONException skips
                // these calls and leaves the screens open.
                OneKeyLoginManager.getInstance().finishAuthActivity();
                OneKeyLoginManager.getInstance().removeAllListener();
                ActivityStack.getInstance().finishAll();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
