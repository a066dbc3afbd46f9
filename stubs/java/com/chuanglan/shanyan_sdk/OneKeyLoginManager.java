// Stand-in for the one-key login library's OneKeyLoginManager. It answers as on a device without a
// carrier network: init succeeds, phone prefetch and opening the auth page fail with NO_NETWORK and
// an innerDesc. Callbacks are posted to the main thread. Of what is handed in it keeps only the
// portrait config, the login listener and the action listener, which the tests read back.
package com.chuanglan.shanyan_sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.CheckBox;

import com.chuanglan.shanyan_sdk.listener.ActionListener;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

public class OneKeyLoginManager {
    /** The success code the project's listeners check. */
    public static final int SUCCESS = 1000;
    /** The failure code for "no carrier network". */
    public static final int NO_NETWORK = 1002;

    private static final OneKeyLoginManager instance = new OneKeyLoginManager();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ShanYanUIConfig portraitConfig;
    public OneKeyLoginListener oneKeyLoginListener;
    public ActionListener actionListener;
    /** The auth page's privacy box, made from the context handed to init. */
    public CheckBox privacyCheckBox;

    public static OneKeyLoginManager getInstance() {
        return instance;
    }

    /**
     * The appId is ignored and no carrier is asked. The context only makes the privacy box, and
     * only on the first call.
     */
    public void init(Context context, String appId, InitListener listener) {
        if (privacyCheckBox == null) {
            privacyCheckBox = new CheckBox(context);
        }
        mainHandler.post(() -> listener.getInitStatus(SUCCESS, result(SUCCESS, "初始化成功")));
    }

    public void getPhoneInfo(GetPhoneInfoListener listener) {
        mainHandler.post(() -> listener.getPhoneInfoStatus(NO_NETWORK, result(NO_NETWORK, "未检测到运营商网络")));
    }

    /**
     * The landscape config is dropped, and only the portrait one is kept. The library keeps both.
     */
    public void setAuthThemeConfig(ShanYanUIConfig portrait, ShanYanUIConfig landscape) {
        this.portraitConfig = portrait;
    }

    /** The auth page does not open; openListener hears why, loginListener is only kept. */
    public void openLoginAuth(boolean autoFinish, OpenLoginAuthListener openListener, OneKeyLoginListener loginListener) {
        this.oneKeyLoginListener = loginListener;
        mainHandler.post(() -> openListener.getOpenLoginAuthStatus(NO_NETWORK, result(NO_NETWORK, "未检测到运营商网络，无法拉起授权页")));
    }

    public void setActionListener(ActionListener listener) {
        this.actionListener = listener;
    }

    /** No carrier, so no operator protocol: the url is empty. */
    public String getOperatorInfo(Context context) {
        return "{\"protocolName\":\"\",\"protocolUrl\":\"\"}";
    }

    public CheckBox getPrivacyCheckBox() {
        return privacyCheckBox;
    }

    /**
     * Does nothing, whereas the library shows or hides its loading view.
     */
    public void setLoadingVisibility(boolean visible) {
    }

    /** There is never an auth page to close. */
    public void finishAuthActivity() {
    }

    public void removeAllListener() {
        oneKeyLoginListener = null;
        actionListener = null;
    }

    private static String result(int code, String innerDesc) {
        return "{\"innerCode\":" + code + ",\"innerDesc\":\"" + innerDesc + "\"}";
    }
}
