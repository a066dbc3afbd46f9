// Stand-in for the QQ SDK's Tencent entry point, as on a device without the QQ app: login reports
// onError (on the main thread); the session is valid once an openid and an access token are set.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.connect.QQToken;

public class Tencent {
    public String openId;
    public String accessToken;

    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public static void setIsPermissionGranted(boolean granted) {
    }

    /** Without the QQ app no login result ever comes back, so there is nothing to hand on. */
    public static void onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onError(new UiError("未安装QQ")));
    }

    public void logout(Context context) {
        openId = null;
        accessToken = null;
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(openId) && !TextUtils.isEmpty(accessToken);
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    /**
     * expiresIn is ignored, so unlike the QQ SDK the session never expires. isSessionValid looks
     * only at the two strings.
     */
    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
    }

    public QQToken getQQToken() {
        return new QQToken();
    }
}
