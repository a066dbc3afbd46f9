/*
 * Request callback that, before a request is sent, adds a User-Agent and the stored auth token to
 * request.i. The User-Agent is built from the Android release, AppConfig.getAppId() and the app
 * version name. Unlike SignedApiCallback, it adds no common parameters and no signature.
 */
package app.net;

import app.config.AppConfig;
import app.login.support.UserPrefs;
import sdk.ui.util.SdkUtils;

import android.os.Build;

/**
 * <p>基础网络回调，仅设置公共请求头</p>
 */
public abstract class DefaultApiCallback extends a.d.a.d.b_2 {

    @Override
    public void a(a.d.a.j.d<String> response) {
        if(response != null){
            try {
                String error = response.b.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void b(a.d.a.j.d<String> response) {
        try {
            String responseResult = response.a;
        } catch (Exception e) {
            String error = e.toString();
            e.printStackTrace();
        }
    }

    /**
     * Unlike SignedApiCallback, the User-Agent here has no WebView default agent prefix, so it
     * does not need AppConfig.application. Any failure is only printed.
     */
    @Override
    public void a(a.d.a.k.c.e<String, ? extends a.d.a.k.c.e> request) {
        try {
            a.d.a.j.a_2 header = request.i;
            header.a("User-Agent", "MobileSDK/1.0.3 Android/" + Build.VERSION.RELEASE +
                    " Game/" + AppConfig.getAppId() +
                    "/" + SdkUtils.getAppVersionName());
            header.a("auth-token", UserPrefs.getInstance().getAuthToken());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
