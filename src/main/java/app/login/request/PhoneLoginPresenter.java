/*
 * Starts the phone login network requests and turns their signed responses into LoginListener
 * calls. Each public method acts only when the inherited handler is set; it then shows the loading
 * page with startLoadingActivity, builds a request and registers an anonymous SignedApiCallback,
 * which notifies the handler and then calls finishLoadingPage. Business parameters are joined into
 * a query-style string and encrypted with AesEncryptor.encryptToHex, and the hex text is given to
 * builder.h.a under the key biz_content. The captcha ticket and random string go to builder.h.a
 * unencrypted.
 */
package app.login.request;

import android.content.Context;
import android.text.TextUtils;

import app.crypto.AesEncryptor;
import app.loading.LoadingLauncher;
import app.login.callback.LoginListener;
import app.net.SignedApiCallback;

public class PhoneLoginPresenter extends LoadingLauncher<LoginListener> {

    /**
     * 一键登录
     *
     * @param ctx         上下文
     * @param appId       应用id
     * @param token       登录token
     * @param yzChannelId 闪验渠道
     */
    public void loginWithOneKey(Context ctx, String appId, String token, String yzChannelId, String captchaTicket, String captchaRandStr) {
        // With no handler set the call is ignored: no loading page, no request and no callback.
        if (handler != null) {
            startLoadingActivity(ctx);
            String url = "https://apisdk.example/api/v1/auth/phone-onekey-login";
            a.d.a.k.c.e builder = new a.d.a.k.b_2<>(url);
            builder.h.a("captcha_ticket", captchaTicket, new boolean[0]);
            builder.h.a("captcha_rand_str", captchaRandStr, new boolean[0]);
            // For appId "100", token "abc" and yzChannelId "sy" this builds
            // "app_id=100&token=abc&provider=sy" before encryption.
            String par = "app_id=" + appId + "&token=" + token + "&provider=" + yzChannelId;
            par = AesEncryptor.encryptToHex(par);
            builder.h.a("biz_content", par, new boolean[0]);
            // The callback reads handler when the response arrives, so it notifies whichever
            // listener is set at that moment, and it does so before the loading page is finished.
            builder.a(new SignedApiCallback() {
                @Override
                public void onBusinessSuccess(String result) {
                    handler.onLoginResult(result);
                    finishLoadingPage();
                }

                @Override
                public void onBusinessError(int code, String message, String data) {
                    handler.onFailure(code, message, data);
                    finishLoadingPage();
                }
            });
        }
    }

    /**
     * 游戏登录
     */
    public void loginGame(Context ctx) {
        if (handler != null) {
            startLoadingActivity(ctx);
            // No business or captcha parameters are added to this request.
            a.d.a.k.c.e builder = new a.d.a.k.b_2<>("https://apisdk.example/api/v1/game/login");
            builder.a(new SignedApiCallback() {
                @Override
                public void onBusinessSuccess(String result) {
                    if (!TextUtils.isEmpty(result)) {
                        handler.onGameLoginSuccess(result);
                        finishLoadingPage();
                    }
                }

                @Override
                public void onBusinessError(int code, String message, String data) {
                    // Failures go to onGameLoginFailure rather than onFailure, which keeps them
                    // apart from the phone login errors.
                    handler.onGameLoginFailure(code, message, data);
                    finishLoadingPage();
                }

            });
        }
    }

    /**
     * 请求短信校验码
     *
     * @param ctx         上下文
     * @param phoneNumber 手机号
     * @param region      区号
     */
    public void sendSmsCode(Context ctx, final String phoneNumber, String region, String captchaTicket, String captchaRandStr) {
        if (handler != null) {
            // An empty or null phone number is rejected locally with code 404, a fixed message and
            // null data, before any loading page or request.
            if (TextUtils.isEmpty(phoneNumber)) {
                handler.onFailure(404, "手机号不能为空", null);
                return;
            } else {
                startLoadingActivity(ctx);
                a.d.a.k.c.e builder = new a.d.a.k.b_2<>("https://apisdk.example/api/v1/sms/send-code");
                builder.h.a("captcha_ticket", captchaTicket, new boolean[0]);
                builder.h.a("captcha_rand_str", captchaRandStr, new boolean[0]);
                // With region "86" and phoneNumber "123" the plain text is
                // "area_code=86&phone=123".
                String par = "area_code=" + region + "&phone=" + phoneNumber;
                par = AesEncryptor.encryptToHex(par);
                builder.h.a("biz_content", par, new boolean[0]);
                builder.a(new SignedApiCallback() {
                    @Override
                    public void onBusinessSuccess(String result) {
                        // Success reports the phone number that was passed in, not the server
                        // result; phoneNumber is final so that the anonymous callback can capture
                        // it.
                        handler.onSuccess(phoneNumber);
                        finishLoadingPage();
                    }

                    @Override
                    public void onBusinessError(int code, String message, String data) {
                        handler.onFailure(code, message, data);
                        finishLoadingPage();
                    }
                });
            }
        }
    }
}
