/*
 * Tests the SDK's H5 payment. pay starts DanH5PaySdkActivity, whose WebView loads the order's pay
 * page; the page's DanSDK bridge hands over an Alipay or WeChat URL, which
 * DanH5DetailPaySdkActivity opens. Leaving for the pay app and coming back makes the pay screen
 * check the order, ending with a result on the listener and a pay event recorded by the server.
 * Every result, success or error, lands in results as "code message" and is compared with exact
 * lists; the helpers build screens from the started intents, install pay apps in the package
 * manager and drive the bridge.
 */
package com.dorvalia.wisdomgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alvanor.sdk.library.DanCommonSDK;
import com.alvanor.sdk.library.R;
import com.alvanor.sdk.library.callback.PayCallbackListener;
import com.alvanor.sdk.library.ui.DanH5DetailPaySdkActivity;
import com.alvanor.sdk.library.ui.DanH5PaySdkActivity;
import com.alvanor.sdk.library.ui.PhoneMainLoginSdkActivity;
import com.alvanor.sdk.library.ui.TipsSdkActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import app.config.AppConfig;
import app.login.support.UserPrefs;
import sdk.ui.util.SdkUtils;
import sdkserver.SdkServer;

public class PayTest extends GameTestBase {

    /** Pay callbacks as "code message". */
    private final List<String> results = new ArrayList<>();
    private final PayCallbackListener listener = new PayCallbackListener() {
        @Override
        public void onSuccess(int code, String msg) {
            results.add(code + " " + msg);
        }

        @Override
        public void onError(int code, String msg) {
            results.add(code + " " + msg);
        }
    };

    @Test
    public void unityPayLoadsThePageAndAPaidOrderFromAlipayEndsThePayment() {
        MainActivity main = loggedIn();
        // Unity's Pay creates an order on the server, and the pay page is loaded with that order's
        // sn and the auth token header.
        main.Pay("order-1001", "p60", "60钻石", "六十颗钻石", "6.00", "cn", 1, "s1", "r7");
        ActivityController<DanH5PaySdkActivity> payScreen = payScreen();
        DanH5PaySdkActivity pay = payScreen.get();
        waitFor("the pay page", () -> shadowOf(pay.browserView).getLastLoadedUrl() != null);

        // The last order is the one this payment created.
        SdkServer.Order order = server.orders.get(server.orders.size() - 1);
        assertEquals("p60", order.fields.get("product_id"));
        assertEquals(SdkUtils.getPrefsValue("dan_user", "dan_user_id", ""), order.fields.get("user_id"));
        ShadowWebView page = shadowOf(pay.browserView);
        assertEquals("https://apisdk.sdkvendor.example/h5/pay?sn=" + order.sn, page.getLastLoadedUrl());
        assertEquals(UserPrefs.getInstance().getAuthToken(), page.getLastAdditionalHttpHeaders().get("auth-token"));

        // With Alipay installed the bridge accepts alipay_wap and starts the detail screen, while
        // the pay screen is stopped.
        install("com.eg.android.AlipayGphone");
        String alipayUrl = "https://api.pay.gamepay.example/alipay?sn=" + order.sn;
        payUrl(pay, alipayUrl, "alipay_wap", order.sn);
        payScreen.pause().stop();
        ActivityController<DanH5DetailPaySdkActivity> detailScreen =
                Robolectric.buildActivity(DanH5DetailPaySdkActivity.class, nextStarted(DanH5DetailPaySdkActivity.class)).setup();
        ShadowWebView detailPage = shadowOf(detailScreen.get().browserView);
        assertEquals(alipayUrl, detailPage.getLastLoadedUrl());
        Map<String, String> headers = detailPage.getLastAdditionalHttpHeaders();
        assertEquals(UserPrefs.getInstance().getAuthToken(), headers.get("auth-token"));
        // The Referer is the pay URL's scheme and host with a trailing slash.
        assertEquals("https://api.pay.gamepay.example/", headers.get("Referer"));
        // a redirect to another host carries the Referer but not the token
        detailPage.getWebViewClient().shouldOverrideUrlLoading(detailScreen.get().browserView, "https://wallet.example/h5?sn=" + order.sn);
        assertEquals("https://wallet.example/h5?sn=" + order.sn, detailPage.getLastLoadedUrl());
        assertNull(detailPage.getLastAdditionalHttpHeaders().get("auth-token"));
        assertEquals("https://api.pay.gamepay.example/", detailPage.getLastAdditionalHttpHeaders().get("Referer"));

        // The detail screen finishes only when it resumes after a stop, the way a return from the
        // pay app looks.
        assertFalse(detailScreen.get().isFinishing());
        // off to Alipay and back into the game
        detailScreen.pause().stop().restart().resume();
        assertTrue(detailScreen.get().isFinishing());
        // Marking the order paid before the pay screen resumes makes its check find it paid and
        // record pay_success.
        server.markPaid(order.sn, "alipay_wap");
        payScreen.restart().resume();
        waitFor("pay_success", () -> events().contains("pay_success"));
        assertTrue(pay.isFinishing());
    }

    @Test
    public void payBeforeInitFinishesGivesTheErrorAndNoScreen() {
        MainActivity main = startGame();
        // Before init, pay answers 404 at once and starts no screen.
        DanCommonSDK.getInstance().pay(main, "60钻石", "p60", "s1", "一区", "勇者", "r7", 600, "ext", "", listener);
        assertEquals(Arrays.asList("404 SDK初始化失败"), results);
        assertNull(nextStarted(DanH5PaySdkActivity.class));
    }

    @Test
    public void thePageBridgeOpensTheH5PayPageOnlyWhenThatAppIsInstalled() {
        DanH5PaySdkActivity pay = pay(loggedIn()).get();
        // Without the app's package, payUrl only toasts; once com.tencent.mm is installed,
        // wechat_h5 starts the detail screen with the URL in its pay_url extra.
        payUrl(pay, "https://api.pay.gamepay.example/alipay", "alipay_wap", "SN1");
        assertEquals("您还没有安装支付宝，请先安装支付宝", lastToast());
        payUrl(pay, "https://api.pay.gamepay.example/wechat", "wechat_h5", "SN1");
        assertEquals("您还没有安装微信，请先安装微信", lastToast());
        assertNull(nextStarted(DanH5DetailPaySdkActivity.class));

        install("com.tencent.mm");
        payUrl(pay, "https://api.pay.gamepay.example/wechat", "wechat_h5", "SN1");
        assertEquals("https://api.pay.gamepay.example/wechat",
                nextStarted(DanH5DetailPaySdkActivity.class).getStringExtra("pay_url"));
    }

    @Test
    public void backInTheGameTheOrderIsPolledUntilPaidOrThePollingEnds() {
        MainActivity main = loggedIn();

        ActivityController<DanH5PaySdkActivity> unpaid = pay(main);
        backFromPayApp(unpaid);
        // The unpaid order is checked while three seconds of looper time pass, then the result is
        // 0 with pay_pending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitFor("the polling to end", () -> !results.isEmpty());
        assertEquals(Arrays.asList("0 未支付"), results);
        waitFor("pay_pending", () -> events().contains("pay_pending"));
        assertTrue(unpaid.get().isFinishing());

        results.clear();
        ActivityController<DanH5PaySdkActivity> paid = pay(main);
        server.markPaid(server.orders.get(server.orders.size() - 1).sn, "wechat_h5");
        backFromPayApp(paid);
        waitFor("the paid order", () -> !results.isEmpty());
        assertEquals(Arrays.asList("1 支付成功"), results);
        waitFor("pay_success", () -> events().contains("pay_success"));
        // The pay_type comes from the server's record, wechat_h5, though the bridge call named
        // alipay_wap.
        assertEquals("wechat_h5", server.events.get(events().indexOf("pay_success")).dt.getAsJsonObject("data").get("pay_type").getAsString());
        assertTrue(paid.get().isFinishing());
    }

    @Test
    public void backWalksThePageHistoryThenThePanelCancelsAndLeavingWithoutAResultCancels() {
        MainActivity main = loggedIn();
        ActivityController<DanH5PaySdkActivity> payScreen = pay(main);
        DanH5PaySdkActivity pay = payScreen.get();
        ShadowWebView page = shadowOf(pay.browserView);
        // Three history entries allow two goBack calls, one from the back key and one from the
        // back button; on the first entry back shows the pay state panel instead, close hides it,
        // and back shows it again without another goBack.
        page.pushEntryToHistory("https://apisdk.sdkvendor.example/h5/pay");
        page.pushEntryToHistory("https://apisdk.sdkvendor.example/h5/pay/coupons");
        page.pushEntryToHistory("https://apisdk.sdkvendor.example/h5/pay/coupons/1");

        backKey(pay);
        click(pay, R.id.dansdk_btn_back);
        assertEquals(2, page.getGoBackInvocations());
        assertEquals(View.GONE, pay.payStateLayout.getVisibility());
        backKey(pay);
        assertTrue(pay.payStateLayout.isShown());
        click(pay, R.id.dansdk_btn_close);
        assertFalse(pay.payStateLayout.isShown());
        click(pay, R.id.dansdk_btn_back);
        assertTrue(pay.payStateLayout.isShown());
        assertEquals(2, page.getGoBackInvocations());

        // Cancel finishes the screen and records pay_cancel; the -1 result is checked only after
        // destroy.
        click(pay, R.id.dansdk_btn_pay_cancal);
        assertTrue(pay.isFinishing());
        waitFor("pay_cancel", () -> events().contains("pay_cancel"));
        payScreen.pause().stop().destroy();
        assertEquals(Arrays.asList("-1 支付取消"), results);

        results.clear();
        // Destroying a pay screen that never got a result also gives -1.
        pay(main).pause().stop().destroy();
        assertEquals(Arrays.asList("-1 支付取消"), results);
    }

    @Test
    public void aServerErrorShowsTipsWhoseOkGivesUnpaid() {
        // nobody is logged in, so the server refuses the order
        ActivityController<DanH5PaySdkActivity> payScreen = payScreen(initGame());
        DanH5PaySdkActivity pay = payScreen.get();
        Intent[] started = new Intent[1];
        waitFor("the tips screen", () -> (started[0] = nextStarted(TipsSdkActivity.class)) != null);
        Intent tipsIntent = started[0];
        TipsSdkActivity tips = Robolectric.buildActivity(TipsSdkActivity.class, tipsIntent).setup().get();
        // The tips screen shows the server's refusal text.
        assertEquals("登录已失效，请重新登录", ((TextView) tips.findViewById(R.id.dansdk_text_tips)).getText().toString());

        click(tips, R.id.dansdk_btn_exit_ok);
        assertTrue(tips.isFinishing());
        // The tips result is passed back by hand using the tips screen's own result code and
        // intent; OK gives 0 and finishes the pay screen.
        shadowOf(pay).receiveResult(tipsIntent, shadowOf(tips).getResultCode(), shadowOf(tips).getResultIntent());
        assertEquals(Arrays.asList("0 未支付"), results);
        assertTrue(pay.isFinishing());
    }

    private MainActivity loggedIn() {
        MainActivity main = initGame();
        logIn();
        return main;
    }

    /** Pays through the SDK with this test's listener; the pay page is loaded. */
    private ActivityController<DanH5PaySdkActivity> pay(MainActivity main) {
        ActivityController<DanH5PaySdkActivity> payScreen = payScreen(main);
        waitFor("the pay page", () -> shadowOf(payScreen.get().browserView).getLastLoadedUrl() != null);
        return payScreen;
    }

    private ActivityController<DanH5PaySdkActivity> payScreen(MainActivity main) {
        DanCommonSDK.getInstance().pay(main, "60钻石", "p60", "s1", "一区", "勇者", "r7", 600, "ext", "", listener);
        return payScreen();
    }

    private ActivityController<DanH5PaySdkActivity> payScreen() {
        // Builds the pay screen from the intent the SDK started, failing if none was started.
        Intent intent = nextStarted(DanH5PaySdkActivity.class);
        assertTrue("pay screen started", intent != null);
        return Robolectric.buildActivity(DanH5PaySdkActivity.class, intent).setup();
    }

    /** The page picked Alipay for the last order; the user comes back to the game from it. */
    private void backFromPayApp(ActivityController<DanH5PaySdkActivity> payScreen) {
        // Installs Alipay so the bridge accepts the URL; pause, stop, restart and resume then
        // model leaving for the app and returning, which starts the order check.
        String sn = server.orders.get(server.orders.size() - 1).sn;
        install("com.eg.android.AlipayGphone");
        payUrl(payScreen.get(), "https://api.pay.gamepay.example/alipay?sn=" + sn, "alipay_wap", sn);
        payScreen.pause().stop().restart().resume();
    }

    /** What the pay page calls through its bridge. */
    private static void payUrl(DanH5PaySdkActivity pay, String url, String method, String sn) {
        // The JSON is built by concatenation, so url, method and sn must hold no quotes or
        // backslashes.
        Object bridge = shadowOf(pay.browserView).getJavascriptInterface("DanSDK");
        ((DanH5PaySdkActivity.PayJsBridge) bridge).payUrl(
                "{\"url\":\"" + url + "\",\"method\":\"" + method + "\",\"sn\":\"" + sn + "\"}");
    }

    private static void install(String packageName) {
        // A bare PackageInfo registered with the shadow package manager is enough for the install
        // checks in these tests.
        PackageInfo app = new PackageInfo();
        app.packageName = packageName;
        app.applicationInfo = new ApplicationInfo();
        app.applicationInfo.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
    }

    private static void backKey(Activity activity) {
        // A full down and up pair is sent, then the main looper is idled so the handling runs
        // before the asserts.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
