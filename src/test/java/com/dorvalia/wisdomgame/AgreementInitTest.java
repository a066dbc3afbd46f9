/*
 * Checks the first-launch agreement and SDK init against the local SdkServer. Agreeing stores the
 * install flag, closes the screen and lets init load the server's login switches and URLs.
 * Declining exits through the exit callback and stores nothing. Init failures reach
 * InitCallbackListener.onFailed; a signature error also opens the tips screen, while a network
 * error does not. Each test starts from the state GameTestBase resets.
 */
package com.dorvalia.wisdomgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alvanor.sdk.library.DanCommonSDK;
import com.alvanor.sdk.library.R;
import com.alvanor.sdk.library.callback.InitCallbackListener;
import com.alvanor.sdk.library.ui.TipsSdkActivity;
import com.alvanor.sdk.library.ui.UserAgreementActivity;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import app.config.AppConfig;
import okhttp3.OkHttpClient;
import sdk.ui.util.SdkUtils;

/**
 * Inherits the per-test reset and the shared server from GameTestBase.
 */
public class AgreementInitTest extends GameTestBase {

    @Test
    public void agreeStoresAcceptanceAndInitTakesTheServerConfig() {
        // Resuming MainActivity starts the agreement screen, and open builds it from that intent.
        MainActivity main = startGame();
        UserAgreementActivity agreement = open(UserAgreementActivity.class);
        click(agreement, R.id.dangamesdk_agreement_agree);

        assertEquals(true, SdkUtils.getPrefsValue("dan_user", "dan_is_install", false));
        assertTrue(agreement.isFinishing());
        // isInit is read by reflection through field, and waitFor keeps running the main looper
        // until the server's answer has been handled.
        waitFor("init", () -> field(main, "isInit"));
        assertTrue(AppConfig.wxLoginEnabled && AppConfig.qqLoginEnabled && AppConfig.phoneLoginEnabled);
        assertEquals("sy-stand-in", AppConfig.shanYanAppId);
        assertTrue(AppConfig.captchaUrl, AppConfig.captchaUrl.startsWith("https://static.sdk-host.example/"));
        // InitSuccess reaches the Unity side once after the agreement; the InitSdk call below
        // sends it again, making two.
        assertEquals(1, unity("InitSuccess").size());
        main.InitSdk();
        assertEquals(2, unity("InitSuccess").size());
        // The start event arrives later, so it is waited for rather than asserted at once.
        waitFor("start event", () -> events().contains("start"));
    }

    @Test
    public void declineEndsTheGameThroughTheExitCallback() {
        startGame();
        UserAgreementActivity agreement = open(UserAgreementActivity.class);
        // dansdk's dot_agree is the decline button; exitsProcess blocks the System.exit that
        // MainActivity's exit callback makes and reports that it was tried.
        assertTrue(exitsProcess(() -> click(agreement, R.id.dangamesdk_agreement_dot_agree)));
        assertEquals(1, unity("OnExitGame").size());
        // The default false comes back because declining stores nothing.
        assertEquals(false, SdkUtils.getPrefsValue("dan_user", "dan_is_install", false));
    }

    @Test
    public void initFailuresReachTheCallback() {
        MainActivity main = startGame();
        // Sets the install flag that agreeing would store, so init is called as it would be after
        // an accepted agreement.
        SdkUtils.putPrefsValue("dan_user", "dan_is_install", true);
        List<String> failures = new ArrayList<>();
        // Records each answer as "code message", or as success, so the two failures can be checked
        // in order.
        InitCallbackListener listener = new InitCallbackListener() {
            @Override
            public void onSuccess(int code, String message) {
                failures.add("success");
            }

            @Override
            public void onFailed(int code, String message) {
                failures.add(code + " " + message);
            }
        };

        // A wrong app secret fails the signature: 40400 is reported as 404 and shown in the tips screen.
        DanCommonSDK.getInstance().init(main, 0, "WRONG_SECRET", listener, null);
        waitFor("init answer", () -> failures.size() == 1);
        assertEquals("404 签名错误", failures.get(0));
        Intent tips = nextStarted(TipsSdkActivity.class);
        // The tips screen gets the same message through its tips extra.
        assertEquals("签名错误", tips.getStringExtra("tips"));

        // No server reachable: the network message.
        a.d.a.a_2.a_3.a.c = new OkHttpClient.Builder().dns(host -> {
            throw new UnknownHostException(host);
        }).build();
        // The correct secret again, so only the network can fail.
        DanCommonSDK.getInstance().init(main, 0, "YOUR_APP_SECRET", listener, null);
        waitFor("init answer", () -> failures.size() == 2);
        assertEquals("404 网络连接不可用，请稍后重试~", failures.get(1));
        // null: the network failure starts no tips screen, and the earlier one was already
        // consumed by nextStarted.
        assertEquals(null, nextStarted(TipsSdkActivity.class));
    }
}
