/*
 * Exercises the SDK's login flows as Unity triggers them: phone number with SMS code and
 * countdown, the captcha for a repeated code, a saved token, real-name verification, one-key, QQ
 * and WeChat answers, plus LoginOut and getGameDataInfo. Login is reached by reflection through
 * invokeUnity, and every flow passes through ShanYanLoginActivity, whose one-key listener
 * oneKeyListener takes from OneKeyLoginManager. Screens the code starts are built with await,
 * toasts are read with toastAfter, and results are checked against the server's users, found by
 * serverUser, and the messages Unity received. Unity hears of a login only two seconds after the
 * toolbar screen starts, so tests idle the main looper for that time.
 */
package com.dorvalia.wisdomgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.alvanor.sdk.library.DanCommonSDK;
import com.alvanor.sdk.library.R;
import com.alvanor.sdk.library.callback.LoginCallbackListener;
import com.alvanor.sdk.library.ui.CaptchaWebSdkActivity;
import com.alvanor.sdk.library.ui.PhoneMainLoginSdkActivity;
import com.alvanor.sdk.library.ui.RealNameAuthSdkActivity;
import com.alvanor.sdk.library.ui.ShanYanLoginActivity;
import com.alvanor.sdk.library.ui.ShowToolbarSdkActivity;
import com.alvanor.sdk.library.ui.UserAgreementActivity;
import com.chuanglan.shanyan_sdk.OneKeyLoginManager;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import app.config.AppConfig;
import app.login.support.QqLoginHelper;
import app.login.support.QqUnionIdListener;
import app.login.support.UserPrefs;
import app.login.ui.OneKeyResultListener;

/** Issue 6: Unity's Login (phone, captcha, saved token, real name, one-key, QQ, WeChat), LoginOut, getGameDataInfo. */
public class LoginTest extends GameTestBase {

    /**
     * Toast texts compared exactly with what the SDK shows: the first when the agreement box is
     * not ticked, the second after a code is sent.
     */
    private static final String TICK_AGREEMENT = "请勾选并阅读用户协议和隐私政策";
    private static final String CODE_SENT = "验证码发送成功";
    /**
     * Source of 11-digit numbers starting 139 for all tests in the class: the start adds the clock
     * modulo 90000000, so with a remainder of 12345678 the first newPhone gives 13912345679 and
     * each call adds one. No two calls in a run share a number, which matters because a repeated
     * number within a minute goes to the captcha.
     */
    private static final AtomicLong NEXT_PHONE = new AtomicLong(13900000000L + System.currentTimeMillis() % 90000000L);

    @Test
    public void phoneLoginWithoutSavedTokenReachesUnityTwoSecondsAfterTheToolbar() throws Exception {
        MainActivity main = initGame();
        // The one-key config is cleared first so the assert proves that reaching the phone screen
        // still set it up.
        OneKeyLoginManager.getInstance().portraitConfig = null;
        PhoneMainLoginSdkActivity phone = phoneScreen(main);
        assertNotNull("one-key page configured", OneKeyLoginManager.getInstance().portraitConfig);

        // The checks run in a fixed order, agreement tick, then phone number, then code, and each
        // click is refused with the toast for the first one missing.
        assertEquals(TICK_AGREEMENT, toastAfter(() -> click(phone, R.id.dansdk_btn_phone_login)));
        click(phone, R.id.dansdk_layout_agreement);
        assertEquals("请输入手机号", toastAfter(() -> click(phone, R.id.dansdk_btn_phone_login)));
        String number = newPhone();
        phone.phoneEdit.setText(number);
        assertEquals("请输入验证码", toastAfter(() -> click(phone, R.id.dansdk_btn_phone_login)));
        assertEquals(CODE_SENT, toastAfter(() -> click(phone, R.id.dansdk_send_code)));
        // The send-code view disables itself during a 60-second countdown shown in its text;
        // idling the looper 30 seconds twice moves it to 30s and then back to enabled with its
        // original label.
        waitFor("countdown", () -> !phone.sendCodeView.isEnabled());
        CharSequence label = phone.sendCodeView.originalText;
        assertEquals("60s", phone.sendCodeView.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals("30s", phone.sendCodeView.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(phone.sendCodeView.isEnabled());
        assertEquals(label.toString(), phone.sendCodeView.getText().toString());

        // server.smsCode gives the code issued for this number, so this login succeeds.
        phone.codeEdit.setText(server.smsCode(number));
        click(phone, R.id.dansdk_btn_phone_login);
        ShowToolbarSdkActivity toolbar = await(ShowToolbarSdkActivity.class);
        assertEquals(field(serverUser(number), "nickname"), toolbar.usernameView.getText().toString());
        // The toolbar is up but Unity has not been told yet; LoginSuccess arrives only after two
        // more seconds, carrying the same data string the toolbar was started with.
        assertTrue(unity("LoginSuccess").isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        String data = toolbar.getIntent().getStringExtra("data");
        assertEquals(List.of(data), unity("LoginSuccess"));
        assertEquals(field(serverUser(number), "id"), new JSONObject(data).getString("user_id"));
    }

    /**
     * A second send to the same number opens the captcha page instead. Its jsBridge getData with
     * ret 0 sets result 1000 and finishes; until that result is handed back the send button stays
     * enabled, and delivering it sends the code and starts the countdown.
     */
    @Test
    public void secondCodeWithinAMinuteIsSentAgainWithTheCaptchaTicket() {
        MainActivity main = initGame();
        String number = newPhone();
        sendCode(phoneScreen(main), number);
        PhoneMainLoginSdkActivity again = phoneScreen(main);
        click(again, R.id.dansdk_layout_agreement);
        again.phoneEdit.setText(number);
        click(again, R.id.dansdk_send_code);

        CaptchaWebSdkActivity captcha = await(CaptchaWebSdkActivity.class);
        // The request intent is kept so the captcha's result can be delivered as the answer to
        // that request.
        Intent request = captcha.getIntent();
        CaptchaWebSdkActivity.CaptchaJsBridge page = (CaptchaWebSdkActivity.CaptchaJsBridge)
                shadowOf(captcha.webView).getJavascriptInterface("jsBridge");
        page.getData("{\"ret\":0,\"ticket\":\"ticket-1\",\"randstr\":\"rand-1\"}");
        assertEquals(1000, shadowOf(captcha).getResultCode());
        assertTrue(captcha.isFinishing());
        assertTrue(again.sendCodeView.isEnabled());
        assertEquals(CODE_SENT, toastAfter(() -> shadowOf(again).receiveResult(request, 1000, shadowOf(captcha).getResultIntent())));
        waitFor("countdown", () -> !again.sendCodeView.isEnabled());
    }

    /**
     * A one-key login leaves a token, so the next Login goes from the one-key screen straight to
     * the toolbar. Change account clears the token and the next one-key screen falls back to the
     * phone screen; LoginSuccess stays at the one from the first login, and closing the phone
     * screen sends LoginFailed with an empty message.
     */
    @Test
    public void savedTokenGoesStraightToGameLoginAndChangeAccountReopensLogin() {
        MainActivity main = initGame();
        logInByOneKey(main, "onekey-" + newPhone());

        invokeUnity(main, "Login");
        open(ShanYanLoginActivity.class);
        ShowToolbarSdkActivity toolbar = await(ShowToolbarSdkActivity.class);
        click(toolbar, R.id.dansdk_btn_change_account);
        assertEquals("", UserPrefs.getInstance().getAuthToken());
        open(ShanYanLoginActivity.class);
        PhoneMainLoginSdkActivity phone = await(PhoneMainLoginSdkActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("no success for the account switched away from", 1, unity("LoginSuccess").size());

        click(phone, R.id.dansdk_btn_close);
        assertEquals(List.of(""), unity("LoginFailed"));
        assertTrue(phone.isFinishing());
    }

    @Test
    public void userWithoutRealNameVerifiesThenLogsIn() throws Exception {
        String number = newPhone();
        // The server is told this number needs real-name verification, so the phone login opens
        // RealNameAuthSdkActivity instead of the toolbar.
        server.requireRealName(number);
        MainActivity main = initGame();
        PhoneMainLoginSdkActivity phone = phoneScreen(main);
        sendCode(phone, number);
        phone.codeEdit.setText(server.smsCode(number));
        click(phone, R.id.dansdk_btn_phone_login);

        RealNameAuthSdkActivity realName = await(RealNameAuthSdkActivity.class);
        // Validation order is name, then ID presence, then ID format; a five-digit ID fails the
        // format check and nothing reaches Unity, while an 18-character ID ending in X passes and
        // completes the login.
        assertEquals("请输入真实姓名", toastAfter(() -> click(realName, R.id.dansdk_realname_auth)));
        realName.nameEdit.setText("张三");
        assertEquals("请输入身份证号", toastAfter(() -> click(realName, R.id.dansdk_realname_auth)));
        realName.idCardEdit.setText("12345");
        assertEquals("身份证号格式不正确", toastAfter(() -> click(realName, R.id.dansdk_realname_auth)));
        assertTrue(unity("LoginSuccess").isEmpty());
        realName.idCardEdit.setText("11010519491231002X");
        click(realName, R.id.dansdk_realname_auth);
        waitFor("LoginSuccess", () -> !unity("LoginSuccess").isEmpty());
        assertEquals(field(serverUser(number), "id"), new JSONObject(unity("LoginSuccess").get(0)).getString("user_id"));
        assertTrue(realName.isFinishing());
    }

    @Test
    public void oneKeyTokenLogsInThroughTheServer() throws Exception {
        MainActivity main = initGame();
        OneKeyResultListener oneKey = oneKeyListener(main);
        // Code 1023 is a failure whose innerDesc text becomes the toast; code 1000 with a token
        // logs in, and the server keys the new user by that token.
        assertEquals("取号失败", toastAfter(() -> oneKey.getOneKeyLoginStatus(1023, "{\"innerCode\":1023,\"innerDesc\":\"取号失败\"}")));

        String token = "onekey-" + newPhone();
        oneKey.getOneKeyLoginStatus(1000, "{\"token\":\"" + token + "\"}");
        ShowToolbarSdkActivity toolbar = await(ShowToolbarSdkActivity.class);
        assertEquals(field(serverUser(token), "id"), new JSONObject(toolbar.getIntent().getStringExtra("data")).getString("user_id"));
    }

    @Test
    public void qqLoginAnswerLogsInThroughTheServer() throws Exception {
        MainActivity main = initGame();
        PhoneMainLoginSdkActivity phone = phoneScreen(main);
        // Both buttons show without either app installed; the QQ click then only toasts that QQ is
        // missing.
        assertTrue(phone.qqButton.isShown() && phone.wechatButton.isShown());
        click(phone, R.id.dansdk_layout_agreement);
        assertEquals("未安装QQ", toastAfter(() -> click(phone, R.id.dansdk_btn_login_qq)));

        // What QQ hands back on a device with QQ: the login answer, then the union id.
        String openId = "qq-" + newPhone();
        // The helper's listener and a QqUnionIdListener are driven by hand with the answers QQ
        // would give; the server keys the user by the openid.
        QqLoginHelper qq = phone.qqLoginHelper;
        qq.qqListener.onComplete(new JSONObject().put("openid", openId).put("access_token", "qq-token").put("expires_in", "7776000"));
        new QqUnionIdListener(qq).onComplete(new JSONObject().put("unionid", "union-1"));
        ShowToolbarSdkActivity toolbar = await(ShowToolbarSdkActivity.class);
        assertEquals(field(serverUser(openId), "id"), new JSONObject(toolbar.getIntent().getStringExtra("data")).getString("user_id"));
    }

    @Test
    public void weChatCodeBroadcastLogsInThroughTheServer() throws Exception {
        MainActivity main = initGame();
        PhoneMainLoginSdkActivity phone = phoneScreen(main);
        click(phone, R.id.dansdk_layout_agreement);
        assertEquals("您还未安装微信", toastAfter(() -> click(phone, R.id.dansdk_btn_login_wechat)));

        // The WeChat login arrives as a broadcast whose wx_code extra holds the code; the server
        // keys the user by that code.
        String code = "wx-" + newPhone();
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent("com.alvanor.sdk.library.DanWXEntryActivity").putExtra("wx_code", code));
        ShowToolbarSdkActivity toolbar = await(ShowToolbarSdkActivity.class);
        assertEquals(field(serverUser(code), "id"), new JSONObject(toolbar.getIntent().getStringExtra("data")).getString("user_id"));
    }

    /**
     * getGameDataInfo answers 404 at once before init, as the assert has no wait; after a one-key
     * login it answers 200 with the user JSON, and after LoginOut the server refuses with 404.
     */
    @Test
    public void gameDataNeedsInitAndLoginOutClearsTheToken() throws Exception {
        MainActivity main = startGame();
        // Success and error both go to one list as "code message", so codes and texts are compared
        // together.
        List<String> answers = new ArrayList<>();
        LoginCallbackListener dataListener = new LoginCallbackListener() {
            @Override
            public void onSuccess(int code, String msg) {
                answers.add(code + " " + msg);
            }

            @Override
            public void onError(int code, String msg) {
                answers.add(code + " " + msg);
            }
        };
        DanCommonSDK.getInstance().getGameDataInfo(main, dataListener);
        assertEquals(List.of("404 SDK初始化失败"), answers);
        click(open(UserAgreementActivity.class), R.id.dangamesdk_agreement_agree);
        waitFor("init", () -> field(main, "isInit"));

        String loggedIn = logInByOneKey(main, "onekey-" + newPhone());
        answers.clear();
        DanCommonSDK.getInstance().getGameDataInfo(main, dataListener);
        waitFor("game data", () -> !answers.isEmpty());
        assertTrue(answers.get(0), answers.get(0).startsWith("200 {"));
        // substring(4) drops the code and its space, turning "200 {...}" into "{...}".
        assertEquals(new JSONObject(loggedIn).getString("user_id"), new JSONObject(answers.get(0).substring(4)).getString("user_id"));

        // LoginOut empties the saved token and tells Unity before returning, as the asserts follow
        // without a wait.
        main.LoginOut();
        assertEquals("", UserPrefs.getInstance().getAuthToken());
        assertEquals(List.of("登出成功"), unity("OnLoginOutSuccess"));
        answers.clear();
        DanCommonSDK.getInstance().getGameDataInfo(main, dataListener);
        waitFor("game data refused", () -> !answers.isEmpty());
        assertEquals("404 登录已失效，请重新登录", answers.get(0));
    }

    /**
     * handleLoginResult is called directly on a bare phone screen. 40204 opens real name only when
     * data comes with it, saving its auth_token and closing the login screens; without data it
     * only toasts. 40300 with data starts the captcha for request code 1000 and keeps the screen
     * open, and other codes only toast.
     */
    @Test
    public void loginResultOpensRealNameOn40204AndCaptchaOn40300OnlyWithData() {
        PhoneMainLoginSdkActivity screen = Robolectric.buildActivity(PhoneMainLoginSdkActivity.class).setup().get();
        assertEquals("请先完成实名认证", toastAfter(() -> screen.handleLoginResult(40204, "请先完成实名认证", null)));
        assertEquals("验证码错误", toastAfter(() -> screen.handleLoginResult(40002, "验证码错误", "{}")));
        assertNull(nextStarted(RealNameAuthSdkActivity.class));

        screen.handleLoginResult(40300, "发送过于频繁，请完成验证", "{\"captcha\":1}");
        ShadowActivity.IntentForResult captcha = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(CaptchaWebSdkActivity.class.getName(), captcha.intent.getComponent().getClassName());
        assertEquals(1000, captcha.requestCode);
        assertFalse(screen.isFinishing());

        screen.handleLoginResult(40204, "请先完成实名认证", "{\"user_id\":\"7\",\"nickname\":\"n7\",\"auth_token\":\"token-7\"}");
        assertNotNull(nextStarted(RealNameAuthSdkActivity.class));
        assertEquals("token-7", UserPrefs.getInstance().getAuthToken());
        assertTrue("login screens closed", screen.isFinishing());
    }

    /**
     * An empty string changes nothing; JSON with ws and callback stores ws as AppConfig.socketUrl,
     * the address StartHeart connects to, and starts the toolbar with the callback object as its
     * data extra.
     */
    @Test
    public void callbackDataSavesTheSocketAddressAndOpensTheToolbar() throws Exception {
        PhoneMainLoginSdkActivity screen = Robolectric.buildActivity(PhoneMainLoginSdkActivity.class).setup().get();
        screen.handleCallbackData("");
        assertNull(AppConfig.socketUrl);
        assertFalse(screen.isFinishing());

        screen.handleCallbackData("{\"ws\":\"ws://ws.sdkservice.example:1/\",\"callback\":{\"user_id\":\"7\",\"token\":\"t\"}}");
        assertEquals("ws://ws.sdkservice.example:1/", AppConfig.socketUrl);
        Intent toolbar = nextStarted(ShowToolbarSdkActivity.class);
        assertEquals("7", new JSONObject(toolbar.getStringExtra("data")).getString("user_id"));
        assertTrue("login screens closed", screen.isFinishing());
    }

    /** Unity calls MainActivity's methods by name, private ones (Login) included. */
    private static void invokeUnity(MainActivity main, String method) {
        // getDeclaredMethod looks only at MainActivity's own no-argument methods, and
        // setAccessible lets non-public ones run. Any reflective failure, including an exception
        // thrown by the method, becomes an AssertionError so the test fails with the cause
        // attached.
        try {
            Method m = MainActivity.class.getDeclaredMethod(method);
            m.setAccessible(true);
            m.invoke(main);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Unity's Login without a saved token: the one-key page can't open, the phone screen does. */
    private static PhoneMainLoginSdkActivity phoneScreen(MainActivity main) {
        // The listener is discarded; fetching it only ensures Login has reached the one-key page
        // before the phone screen is awaited.
        oneKeyListener(main);
        return await(PhoneMainLoginSdkActivity.class);
    }

    /** Unity's Login; the one-key library keeps the result listener it is handed. */
    private static OneKeyResultListener oneKeyListener(MainActivity main) {
        invokeUnity(main, "Login");
        ShanYanLoginActivity shanYan = open(ShanYanLoginActivity.class);
        OneKeyLoginManager oneKey = OneKeyLoginManager.getInstance();
        // Comparing the listener's activity with the screen just opened keeps a listener left by
        // an earlier Login in the same test from being taken.
        waitFor("one-key page", () -> oneKey.oneKeyLoginListener instanceof OneKeyResultListener
                && ((OneKeyResultListener) oneKey.oneKeyLoginListener).activity == shanYan);
        return (OneKeyResultListener) oneKey.oneKeyLoginListener;
    }

    /** Logs in with a one-key token and returns what Unity got with LoginSuccess. */
    private static String logInByOneKey(MainActivity main, String token) {
        // Code 1000 with a token logs in; after the toolbar, two idle seconds deliver
        // LoginSuccess, and exactly one must exist, so this works once per test.
        oneKeyListener(main).getOneKeyLoginStatus(1000, "{\"token\":\"" + token + "\"}");
        await(ShowToolbarSdkActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        List<String> success = unity("LoginSuccess");
        assertEquals(1, success.size());
        return success.get(0);
    }

    private static void sendCode(PhoneMainLoginSdkActivity phone, String number) {
        // Ticks the agreement box, enters the number and requires the code-sent toast.
        click(phone, R.id.dansdk_layout_agreement);
        phone.phoneEdit.setText(number);
        assertEquals(CODE_SENT, toastAfter(() -> click(phone, R.id.dansdk_send_code)));
    }

    /** Waits until the code starts a screen of this class, then builds it. */
    private static <T extends Activity> T await(Class<T> type) {
        Intent[] started = new Intent[1];
        // The one-element array carries the started intent out of the lambda; setup then takes the
        // screen through create, start and resume.
        waitFor(type.getSimpleName(), () -> (started[0] = nextStarted(type)) != null);
        return Robolectric.buildActivity(type, started[0]).setup().get();
    }

    /** The text of the next toast shown after the action. */
    private static String toastAfter(Runnable action) {
        // The count is read before the action so an older toast is not taken as the answer.
        int shown = ShadowToast.shownToastCount();
        action.run();
        waitFor("a new toast", () -> ShadowToast.shownToastCount() > shown);
        return lastToast();
    }

    /** The server stand-in's user for this phone or login name. */
    private static Object serverUser(String name) {
        // Reads the server's usersByName map by reflection; keys are whatever was used to log in:
        // phone number, one-key token, QQ openid or WeChat code.
        Map<String, ?> users = field(server, "usersByName");
        Object user = users.get(name);
        assertNotNull("server has no user " + name, user);
        return user;
    }

    private static String newPhone() {
        return String.valueOf(NEXT_PHONE.incrementAndGet());
    }
}
