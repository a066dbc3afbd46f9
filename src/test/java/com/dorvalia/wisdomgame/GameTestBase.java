/*
 * Shared harness for the game tests. One SdkServer is started for the whole run. Before each test,
 * its recorded events and socket messages are cleared along with the SDK instance and the static
 * listeners and flags, so tests don't see each other's state. Helpers drive the app as a user
 * would: open builds the next started screen of a class, click taps a view, and waitFor polls
 * until a condition holds. unity, events and field read back what the code produced. All waiting
 * is done by idling the main looper from the test thread.
 */
package com.dorvalia.wisdomgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alvanor.sdk.library.DanCommonSDK;
import com.alvanor.sdk.library.R;
import com.alvanor.sdk.library.ui.PhoneMainLoginSdkActivity;
import com.alvanor.sdk.library.ui.UserAgreementActivity;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.config.AppConfig;
import app.login.support.ActivityStack;
import app.login.support.ToastUtils;
import sdk.ui.util.SdkUtils;
import sdkserver.SdkServer;

/**
 * Runs the game as Android and Unity would, against the SDK server stand-in: App and MainActivity
 * from the manifest, screens opened from the intents the code starts, answers delivered on the
 * main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {

    /**
     * Static so one server serves every test class; created once by startServer and not shut down
     * here.
     */
    protected static SdkServer server;

    @BeforeClass
    public static void startServer() {
        // The null check makes each subclass's @BeforeClass reuse the first server.
        if (server == null) server = SdkServer.start();
    }

    /** The SDK keeps its state in statics; each test starts from a freshly installed game. */
    @Before
    public void resetSdk() throws Exception {
        // Setting the static sFlashCommonSDK to null drops the DanCommonSDK instance an earlier
        // test left behind.
        Field instance = DanCommonSDK.class.getDeclaredField("sFlashCommonSDK");
        instance.setAccessible(true);
        instance.set(null, null);
        // The listeners held in SdkUtils would otherwise pass callbacks to an earlier test's
        // objects.
        SdkUtils.initListener = null;
        SdkUtils.exitListener = null;
        SdkUtils.loginListener = null;
        SdkUtils.realAuthListener = null;
        SdkUtils.payListener = null;
        SdkUtils.centerInfoListener = null;
        // The login switches start false so a test can see init turn them on.
        AppConfig.wxLoginEnabled = AppConfig.qqLoginEnabled = AppConfig.phoneLoginEnabled = false;
        // socketUrl starts null; logIn waits for it to become non-empty.
        AppConfig.socketUrl = null;
        // Screens, toast, Unity messages and server traces are emptied so counts such as
        // unity(...).size() start at zero.
        ActivityStack.activities.clear();
        ToastUtils.toast = null;
        UnityPlayer.messages.clear();
        server.events.clear();
        server.socketMessages.clear();
    }

    /** Runs the main looper until the condition holds, or fails after ten seconds. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        // Example: a condition that holds after the third idle returns after about 20 ms of sleep;
        // one that never holds fails after ten seconds plus at most one round.
        long deadline = System.currentTimeMillis() + 10_000;
        while (true) {
            // Idling first runs everything already posted to the main looper, so answers from
            // other threads are handled before the condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > deadline) fail("timed out waiting for " + what);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt fails the test rather than being swallowed.
                throw new AssertionError(e);
            }
        }
    }

    /** The game as Android starts it: App is created from the manifest, MainActivity resumes. */
    protected MainActivity startGame() {
        // setup runs create, start, postCreate, resume and visible, as Android would at launch.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Starts the game, accepts the first-launch agreement and waits until init has answered. */
    protected MainActivity initGame() {
        MainActivity main = startGame();
        UserAgreementActivity agreement = open(UserAgreementActivity.class);
        click(agreement, R.id.dangamesdk_agreement_agree);
        // The wait ends once the server's answer to init has set isInit.
        waitFor("init", () -> field(main, "isInit"));
        // The InitSdk call the Unity side makes, done after init has answered.
        main.InitSdk();
        return main;
    }

    /**
     * Counter that gives each logIn a new phone number within the run.
     */
    private static int phones;

    /** Logs a new user in on the phone login screen (tick, send code, SMS code, login); waits for the game login. */
    protected static void logIn() {
        PhoneMainLoginSdkActivity login = Robolectric.buildActivity(PhoneMainLoginSdkActivity.class).setup().get();
        // %04d pads the count, so the first call uses 17707070001 and the second 17707070002.
        String phone = String.format("1770707%04d", ++phones);
        // Ticks the agreement first, as the user would before asking for a code.
        click(login, R.id.dansdk_layout_agreement);
        login.phoneEdit.setText(phone);
        click(login, R.id.dansdk_send_code);
        // Polled until the server holds a code for this phone.
        waitFor("the SMS code", () -> server.smsCode(phone) != null);
        login.codeEdit.setText(server.smsCode(phone));
        click(login, R.id.dansdk_btn_phone_login);
        // A non-empty socketUrl is taken as the sign that the game login finished.
        waitFor("the game login", () -> AppConfig.socketUrl != null && !AppConfig.socketUrl.isEmpty());
    }

    /** Builds the next screen of this class that the code started; other started screens are skipped. */
    protected static <T extends Activity> T open(Class<T> type) {
        // nextStarted discards started intents of other classes on the way, so those screens
        // cannot be opened later.
        Intent intent = nextStarted(type);
        if (intent == null) fail(type.getSimpleName() + " was not started");
        // Built with the started intent, so its extras reach the activity.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static Intent nextStarted(Class<? extends Activity> type) {
        Intent intent;
        // Each call consumes one started intent; null means the queue is empty.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            // Compares full class names; an intent without a component is skipped.
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
                return intent;
            }
        }
        return null;
    }

    /** Taps a view as a user would; the base screen drops taps within 600 ms of the last one. */
    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        // A hidden view fails the test, since a user could not tap it.
        assertTrue("view is not shown", view.isShown());
        try {
            // getField finds only public fields. Setting lastClickTime to 0 keeps the 600 ms guard
            // from dropping the test's taps; otherwise, of two clicks 10 ms apart, the second
            // would be lost.
            Field last = com.alvanor.sdk.library.base.BaseSdkActivity.class.getField("lastClickTime");
            // The field is looked up for every activity but set only on those that extend
            // BaseSdkActivity.
            if (activity instanceof com.alvanor.sdk.library.base.BaseSdkActivity) last.set(activity, 0L);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        view.performClick();
        // Idling right after the click runs the work the click posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String lastToast() {
        // Waits because the toast may appear on a later main-looper turn; the text is then read
        // from the dansdk_tv_toast view in the toast's own layout.
        waitFor("a toast", () -> ShadowToast.getLatestToast() != null);
        View view = ShadowToast.getLatestToast().getView();
        return ((TextView) view.findViewById(R.id.dansdk_tv_toast)).getText().toString();
    }

    /** What Unity received through this method name, in order. */
    protected static List<String> unity(String method) {
        List<String> received = new ArrayList<>();
        // Synchronizes on the list, so no thread holding the same lock can change it during the
        // iteration.
        synchronized (UnityPlayer.messages) {
            for (String[] message : UnityPlayer.messages) {
                // Every message must go to SDKManager; element 1 is the method name and element 2
                // the argument.
                assertEquals("SDKManager", message[0]);
                if (message[1].equals(method)) received.add(message[2]);
            }
        }
        return received;
    }

    protected static List<String> events() {
        List<String> names = new ArrayList<>();
        // Names keep the order in which the server recorded the events.
        for (SdkServer.Event event : server.events) names.add(event.name);
        return names;
    }

    @SuppressWarnings("unchecked")
    protected static <T> T field(Object owner, String name) {
        try {
            // getDeclaredField looks only at the object's own class, so a field declared in a
            // superclass is not found and fails the test.
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            // The cast is unchecked, so a wrong type shows up only where the caller uses the
            // value, for example when unboxing a Boolean.
            return (T) field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs an action whose exit callback ends the process (MainActivity calls System.exit) and keeps the test alive. */
    @SuppressWarnings("removal")
    protected static boolean exitsProcess(Runnable action) {
        // Swaps in a SecurityManager that blocks only exit, runs the action and always puts the
        // previous manager back.
        SecurityManager previous = System.getSecurityManager();
        boolean[] exited = {false};
        // The empty checkPermission lets every other operation through; only checkExit throws.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                // A one-element array so the anonymous class can set it.
                exited[0] = true;
                throw new SecurityException("exit " + status);
            }
        });
        try {
            action.run();
        } catch (SecurityException e) {
            // the exit that the test blocked
        } finally {
            // Restored in finally so later tests run under the previous manager.
            System.setSecurityManager(previous);
        }
        // false means the action returned without trying to exit.
        return exited[0];
    }
}
