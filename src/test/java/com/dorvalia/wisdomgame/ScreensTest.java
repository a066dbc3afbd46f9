/*
 * Runs the game activity and the SDK's own screens under Robolectric. It covers exit,
 * configuration change, force update, the agreement page and dialog, the loading screen and the
 * web view's enabled flag. Most tests begin from startGame or initGame, take the SDK activity that
 * was started with open, and act on it with click, so each check follows the path a player takes.
 * Results are read from what the screens do (finishing, ticking a box, loading a URL) and from the
 * Unity callbacks returned by unity(...).
 */
package com.dorvalia.wisdomgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.widget.CheckBox;

import com.alvanor.sdk.library.DanCommonSDK;
import com.alvanor.sdk.library.R;
import com.alvanor.sdk.library.ui.AgreementDialogActivity;
import com.alvanor.sdk.library.ui.AgreementSdkActivity;
import com.alvanor.sdk.library.ui.ExitSdkActivity;
import com.alvanor.sdk.library.ui.LoadingActivity;
import com.alvanor.sdk.library.ui.ShanYanLoginActivity;
import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.dralanix.uniwebview.SetEnabledAction;
import com.dralanix.uniwebview.WebViewGlobals;

import java.lang.reflect.Method;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import sdk.ui.util.SdkUtils;

/** Exit, configuration change and the SDK screens and calls the game does not reach through login or pay. */
public class ScreensTest extends GameTestBase {

    @Test
    public void exitFromUnityOrBackKeyAsksThenEndsTheGame() {
        MainActivity main = startGame();
        main.Exit();
        ExitSdkActivity exit = open(ExitSdkActivity.class);
        // Cancel must only close the prompt: the screen finishes and no OnExitGame callback
        // reaches Unity, so the game keeps running.
        click(exit, R.id.dansdk_btn_exit_cancel);
        assertTrue(exit.isFinishing());
        assertTrue(unity("OnExitGame").isEmpty());

        // The back key must lead to the same exit prompt that Unity's Exit call opens.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ExitSdkActivity asked = open(ExitSdkActivity.class);
        // The ok button is expected to end the process, so the click runs inside exitsProcess.
        // Unity then has exactly one OnExitGame with an empty payload.
        assertTrue(exitsProcess(() -> click(asked, R.id.dansdk_btn_exit_ok)));
        assertEquals(List.of(""), unity("OnExitGame"));
    }

    @Test
    public void configurationChangeReachesUnityAndIdsStayTheSame() {
        // The activity is built directly rather than through startGame, so the test keeps the
        // controller and can drive configurationChange on it.
        ActivityController<MainActivity> game = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = game.get();
        Configuration landscape = new Configuration(main.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        landscape.screenWidthDp = 800;
        landscape.screenHeightDp = 400;
        game.configurationChange(landscape);
        // Robolectric keeps the same instance only when the activity handles the change itself;
        // otherwise it recreates it and this check fails.
        assertSame(main, game.get());
        assertEquals(List.of(""), unity("OnConfigurationChanged"));

        // Each id is fetched twice, so getUUID and getAndroidID must return stable values rather
        // than fresh ones on every call.
        assertEquals(main.getUUID(), main.getUUID());
        assertEquals(main.getAndroidID(), main.getAndroidID());
    }

    @Test
    public void forceUpdateOpensTheUpdateUrl() {
        MainActivity main = startGame();
        DanCommonSDK.getInstance().forceUpdate(main, "https://static.example/wisdomgame.apk");
        Intent intent;
        // Other screens may be started before the browser, so the loop skips intents until one has
        // ACTION_VIEW. If none is started, getNextStartedActivity gives null and the test fails
        // with a NullPointerException.
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (!Intent.ACTION_VIEW.equals(intent.getAction()));
        assertEquals("https://static.example/wisdomgame.apk", intent.getDataString());
    }

    @Test
    public void agreementPageShowsItsTitleAndLoadsItsUrl() {
        // The extras "title" and "url" are the keys the page reads.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AgreementSdkActivity.class)
                .putExtra("title", "用户协议").putExtra("url", "https://static.example/legal/agreement.html");
        AgreementSdkActivity page = Robolectric.buildActivity(AgreementSdkActivity.class, intent).setup().get();
        // titleText and browserView are read as fields, so renaming them or hiding them breaks
        // this test.
        assertEquals("用户协议", page.titleText.getText().toString());
        assertEquals("https://static.example/legal/agreement.html", shadowOf(page.browserView).getLastLoadedUrl());
    }

    @Test
    public void agreementDialogOkTicksTheOneKeyPrivacyBoxAndCancelCloses() throws Exception {
        MainActivity main = initGame();
        unityLogin(main);
        open(ShanYanLoginActivity.class);
        OneKeyLoginManager oneKey = OneKeyLoginManager.getInstance();
        // The one-key page sets actionListener only once it is set up. Calling it earlier would
        // throw.
        waitFor("one-key page set up", () -> oneKey.actionListener != null);
        CheckBox privacy = oneKey.getPrivacyCheckBox();
        // The box is unticked first, so any tick seen later can only come from the dialog's ok
        // button.
        privacy.setChecked(false);

        // An action of type 3 reported by the one-key page is what opens the agreement dialog.
        oneKey.actionListener.ActionListner(3, 0, "");
        AgreementDialogActivity dialog = open(AgreementDialogActivity.class);
        click(dialog, R.id.dansdk_btn_common_cancel);
        assertTrue(dialog.isFinishing());
        // Cancel must close the dialog without ticking the privacy box.
        assertFalse(privacy.isChecked());

        // The first dialog has finished, so the action is sent again to open a fresh one for the
        // ok path.
        oneKey.actionListener.ActionListner(3, 0, "");
        AgreementDialogActivity again = open(AgreementDialogActivity.class);
        click(again, R.id.dansdk_btn_common_ok);
        assertTrue(privacy.isChecked());
        assertTrue(again.isFinishing());
    }

    @Test
    public void loadingScreenShowsWhileARequestRunsAndClosesAfterIt() throws Exception {
        MainActivity main = initGame();
        // A stored token is put in the SDK's prefs first, so Login has a request to make and the
        // loading screen has something to wait for.
        SdkUtils.putPrefsValue("dan_user", "auth_token", "expired-token");
        unityLogin(main);
        // created without idling the main looper, so the server's answer cannot arrive in between
        Robolectric.buildActivity(ShanYanLoginActivity.class, nextStarted(ShanYanLoginActivity.class)).create();
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class, nextStarted(LoadingActivity.class)).create().get();
        assertFalse(loading.isFinishing());
        // The screen must stay open right after create and finish on its own once the game login
        // is answered.
        waitFor("game login answered", loading::isFinishing);
    }

    @Test
    public void setEnabledActionSetsTheSharedFlag() {
        // Both values are set in turn, so a flag fixed at either value would fail.
        new SetEnabledAction(false).invoke();
        assertFalse(WebViewGlobals.shared.config.enabled);
        new SetEnabledAction(true).invoke();
        assertTrue(WebViewGlobals.shared.config.enabled);
    }

    /** Unity calls MainActivity's private Login. */
    private static void unityLogin(MainActivity main) throws Exception {
        // Login is private, so it is reached by reflection. A rename only shows up at run time as
        // NoSuchMethodException.
        Method login = MainActivity.class.getDeclaredMethod("Login");
        login.setAccessible(true);
        login.invoke(main);
    }
}
