/*
 * Drives the game from start to exit under Robolectric without asserting anything, printing each
 * step. It starts the local SdkServer and lets MainActivity come up, then accepts the first-launch
 * agreement and makes the calls the Unity side makes. pause runs the main looper for a while, then
 * drains the started-activity queue and prints each screen's short class name. At the end the
 * server's recorded events are printed, and the server is shut down even when a step throws.
 */
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.alvanor.sdk.library.R;
import com.alvanor.sdk.library.ui.UserAgreementActivity;
import com.dorvalia.wisdomgame.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sdkserver.SdkServer;

/**
 * The start example: does the Unity host's part and no more. Starts the SDK server stand-in and
 * the app under Robolectric, then calls MainActivity as the Unity scripts do. UnityPlayer prints
 * what Unity receives; this prints which screens open.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    /**
     * Idles the main looper about every 20 ms until millis have passed, so posted answers and
     * screen starts are handled before the screens are listed.
     */
    private static void pause(long millis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Each getNextStartedActivity call removes the intent it returns, so a screen is printed
        // once; prepending reverses the order the calls yield.
        java.util.LinkedList<String> screens = new java.util.LinkedList<>();
        Intent started;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            screens.addFirst(started.getComponent().getShortClassName()); // newest comes first
        }
        for (String screen : screens) System.out.println("screen opened: " + screen);
    }

    @Test
    public void run() throws Exception {
        SdkServer server = SdkServer.start();
        try {
            System.out.println("Android starts the game (App, MainActivity; resuming runs InitSdk)");
            // setup runs the activity through create, start and resume, which is where the printed
            // note says InitSdk first runs.
            MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
            pause(500);
            System.out.println("The player agrees on the first-launch agreement screen");
            // The agreement screen is built without the intent the app started, because the pause
            // above has already drained and printed that intent.
            Robolectric.buildActivity(UserAgreementActivity.class).setup().get()
                    .findViewById(R.id.dangamesdk_agreement_agree).performClick();
            pause(2000);
            System.out.println("Unity: InitSdk, Login, CreateRole, EnterGame, Exit");
            game.InitSdk();
            // getDeclaredMethod finds Login whatever its access, but only if MainActivity itself
            // declares it.
            java.lang.reflect.Method login = MainActivity.class.getDeclaredMethod("Login");
            login.setAccessible(true); // Unity calls it through JNI, which ignores access
            login.invoke(game);
            // Arguments are role id, role name, server id and server name, in the order EventsTest
            // checks them in the traced data.
            game.CreateRole("1001", "hero", "1", "server one");
            game.EnterGame();
            game.Exit();
            pause(2000);
            // dt.get("data") is null for an event without a data member, and then prints as null.
            for (SdkServer.Event event : server.events) System.out.println("event traced: " + event.name + " " + event.dt.get("data"));
        } finally {
            // In finally, so a failing step does not leave the server running.
            server.shutdown();
        }
    }
}
