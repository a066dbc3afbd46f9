/*
 * Drives the game's MainActivity and the SDK after a login and checks two features against what
 * the server recorded: the heartbeat socket and the account centre. The socket tests call
 * StartHeart and StopHeart, or move the activity through its lifecycle, then read the SDK
 * singleton's mFlashSocketClient, the server's message list and whether the socket is open. The
 * centre tests open DanCenterInfoActivity through centerUserInfo and act on its WebView shadow or
 * its JavaScript bridge. The centre helper must follow a login, since it waits for a page URL that
 * a refused token never loads.
 */
package com.dorvalia.wisdomgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;

import com.alvanor.sdk.library.DanCommonSDK;
import com.alvanor.sdk.library.R;
import com.alvanor.sdk.library.callback.CenterInfoCallbackListener;
import com.alvanor.sdk.library.ui.DanCenterInfoActivity;
import com.alvanor.sdk.library.ui.PhoneMainLoginSdkActivity;
import com.alvanor.sdk.library.ui.ShanYanLoginActivity;
import com.alvanor.sdk.library.ui.UserAgreementActivity;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import app.config.AppConfig;
import app.login.support.UserPrefs;
import app.network.SocketClient;
import sdk.ui.util.SdkUtils;

/** Jobs that need a game login: the heartbeat socket and the account centre. */
public class LoggedInTest extends GameTestBase {

    /**
     * The exact JSON texts the client sends on the socket; they are matched whole against
     * server.socketMessages, so key order and spacing count.
     */
    private static final String SWITCH = "{\"ver\":1,\"op\":4,\"data\":{\"action\":\"switchAccount\"}}";
    private static final String EXIT = "{\"ver\":1,\"op\":4,\"data\":{\"action\":\"exitGame\"}}";

    @Test
    public void startHeartConnectsSwitchesAccountOnReuseAndStopHeartSaysGoodbye() throws Exception {
        MainActivity main = initGame();
        logIn();
        // The connection count is taken before StartHeart so the wait below needs a connection
        // made by this call, not one left from logIn.
        int before = server.socketConnections.get();
        main.StartHeart();
        // The client is read once and the same object is checked through the test, so the later
        // asserts show one socket being reused.
        SocketClient socket = DanCommonSDK.getInstance().mFlashSocketClient;
        waitFor("socket open", () -> socket.isOpen() && server.socketConnections.get() > before);
        assertEquals(server.wsUrl(), socket.getURI().toString());

        // A second StartHeart while the socket is open sends the switch message on that connection
        // instead of opening another.
        main.StartHeart();
        waitFor("switch message", () -> server.socketMessages.contains(SWITCH));
        assertTrue(socket.isOpen());

        // StopHeart sends EXIT before closing, and afterwards the SDK holds no client.
        main.StopHeart();
        waitFor("exit message and close", () -> server.socketMessages.contains(EXIT) && socket.isClosed());
        assertNull(DanCommonSDK.getInstance().mFlashSocketClient);
    }

    /**
     * MainActivity is built through a controller so the test can drive pause, stop, restart,
     * resume and destroy; agreeing on the user agreement screen is what starts init here.
     */
    @Test
    public void closedSocketReconnectsOnResumeAndNetworkChangeAndStopDestroyCloseIt() throws Exception {
        ActivityController<MainActivity> game = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = game.get();
        click(open(UserAgreementActivity.class), R.id.dangamesdk_agreement_agree);
        waitFor("init", () -> field(main, "isInit"));
        logIn();
        main.StartHeart();
        SocketClient socket = DanCommonSDK.getInstance().mFlashSocketClient;
        waitFor("socket open", socket::isOpen);

        // Stopping behaves like StopHeart: EXIT is sent and the socket closes, yet the same socket
        // object is reopened later.
        game.pause().stop();
        waitFor("exit message and close", () -> server.socketMessages.contains(EXIT) && socket.isClosed());
        // Restart through resume reopens the socket before the next statement, as the assert has
        // no wait.
        game.restart().start().resume();
        assertTrue("onResume reconnects", socket.isOpen());

        game.pause().stop();
        waitFor("closed", socket::isClosed);
        // A connectivity broadcast reconnects even while the activity is stopped, so the receiver
        // stays registered between stop and destroy.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor("network change reconnects", socket::isOpen);

        // Only destroy clears the client and unregisters the connectivity receiver; the last
        // assert checks no receiver is left for that action.
        game.destroy();
        waitFor("closed", socket::isClosed);
        assertNull(DanCommonSDK.getInstance().mFlashSocketClient);
        assertFalse("receiver unregistered", shadowOf(RuntimeEnvironment.getApplication())
                .hasReceiverForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)));
    }

    /**
     * StartHeart does nothing in two cases: before init even with a socket URL set, and after init
     * when AppConfig.socketUrl is empty.
     */
    @Test
    public void nothingConnectsBeforeInitOrWithoutWsAddress() {
        MainActivity main = startGame();
        AppConfig.socketUrl = server.wsUrl();
        main.StartHeart();
        assertNull("before init", DanCommonSDK.getInstance().mFlashSocketClient);

        click(open(UserAgreementActivity.class), R.id.dangamesdk_agreement_agree);
        waitFor("init", () -> field(main, "isInit"));
        AppConfig.socketUrl = "";
        main.StartHeart();
        assertNull("without ws", DanCommonSDK.getInstance().mFlashSocketClient);
    }

    /**
     * With no saved token centerUserInfo only toasts and starts nothing; with a token the server
     * refuses, the centre opens, shows the server's refusal as a toast and never loads a URL.
     */
    @Test
    public void accountCentreWithoutAValidTokenOnlyTells() {
        MainActivity main = initGame();
        DanCommonSDK.getInstance().centerUserInfo(main, () -> { });
        assertEquals("请先登录~", lastToast());
        assertNull(nextStarted(DanCenterInfoActivity.class));

        // Writing the token straight into the dan_user preferences makes the SDK see a login that
        // the server does not accept.
        SdkUtils.putPrefsValue("dan_user", "auth_token", "expired-token");
        DanCommonSDK.getInstance().centerUserInfo(main, () -> { });
        DanCenterInfoActivity centre = open(DanCenterInfoActivity.class);
        waitFor("the server's refusal", () -> "登录已失效，请重新登录".equals(lastToast()));
        assertNull(shadowOf(centre.browserView).getLastLoadedUrl());
    }

    @Test
    public void accountCentreLoadsTheUserCentreAndPassesAPickedImage() throws Exception {
        MainActivity main = initGame();
        logIn();
        DanCenterInfoActivity centre = centre(main, () -> { });
        ShadowWebView web = shadowOf(centre.browserView);
        // The user centre is loaded with user_id in its query and the stored auth token sent as
        // the auth-token header.
        assertTrue(web.getLastLoadedUrl(), web.getLastLoadedUrl().startsWith("https://static.gamesdk.example/user/center.html?user_id="));
        assertEquals(UserPrefs.getInstance().getAuthToken(), web.getLastAdditionalHttpHeaders().get("auth-token"));

        // Each chooser answer is appended, so index 0 holds the cancelled answer and index 1 the
        // picked one.
        List<Uri[]> picked = new ArrayList<>();
        ValueCallback<Uri[]> chooser = picked::add;
        // The chooser starts an activity for result; feeding its intent back with RESULT_CANCELED
        // must still answer the callback, with null, before a second chooser is opened.
        web.getWebChromeClient().onShowFileChooser(centre.browserView, chooser, null);
        shadowOf(centre).receiveResult(shadowOf(centre).getNextStartedActivityForResult().intent,
                Activity.RESULT_CANCELED, null);
        assertEquals("a cancelled pick answers null", 1, picked.size());
        assertNull(picked.get(0));
        web.getWebChromeClient().onShowFileChooser(centre.browserView, chooser, null);
        // RESULT_OK with data answers an array whose first Uri is the intent's data.
        Uri image = Uri.parse("content://media/external/images/media/7");
        shadowOf(centre).receiveResult(shadowOf(centre).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(image));
        assertEquals(image, picked.get(1)[0]);

        // The back button, the close button and the page's close call through the bridge each
        // finish the centre; a fresh centre is opened for each.
        click(centre, R.id.dansdk_btn_back);
        assertTrue(centre.isFinishing());
        centre = centre(main, () -> { });
        click(centre, R.id.dansdk_btn_close);
        assertTrue(centre.isFinishing());
        centre = centre(main, () -> { });
        bridge(centre, "close");
        assertTrue(centre.isFinishing());
    }

    /**
     * switchAccount from the page only shows a confirm layout; cancel hides it without calling the
     * listener, while confirm calls it, clears the saved token to an empty string and finishes the
     * centre.
     */
    @Test
    public void accountCentreSwitchAccountAsksFirst() throws Exception {
        MainActivity main = initGame();
        logIn();
        // A one-element array lets the lambda record the call, since a local boolean cannot be
        // assigned from inside it.
        boolean[] switched = {false};
        DanCenterInfoActivity centre = centre(main, () -> switched[0] = true);

        bridge(centre, "switchAccount");
        assertEquals(View.VISIBLE, centre.switchAccountLayout.getVisibility());
        click(centre, R.id.dansdk_btn_exit_cancel);
        assertEquals(View.GONE, centre.switchAccountLayout.getVisibility());
        assertFalse(switched[0]);

        bridge(centre, "switchAccount");
        click(centre, R.id.dansdk_btn_exit_ok);
        assertTrue(switched[0]);
        assertEquals("", UserPrefs.getInstance().getAuthToken());
        assertTrue(centre.isFinishing());
    }

    /**
     * Opens the centre with the given listener and waits until its WebView has loaded a URL.
     */
    private DanCenterInfoActivity centre(MainActivity main, CenterInfoCallbackListener listener) {
        DanCommonSDK.getInstance().centerUserInfo(main, listener);
        DanCenterInfoActivity centre = open(DanCenterInfoActivity.class);
        waitFor("user centre page", () -> shadowOf(centre.browserView).getLastLoadedUrl() != null);
        return centre;
    }

    /**
     * Calls a no-argument method on the object registered as the DanSDK JavaScript interface, as
     * the page would. getMethod finds only public methods, so the name must match a public
     * no-argument method of the bridge class; an exception thrown inside reaches the test wrapped
     * in InvocationTargetException.
     */
    private static void bridge(DanCenterInfoActivity centre, String method) throws Exception {
        Object bridge = shadowOf(centre.browserView).getJavascriptInterface("DanSDK");
        Method call = bridge.getClass().getMethod(method);
        call.setAccessible(true);
        call.invoke(bridge);
    }
}
