/*
 * Checks that game calls on MainActivity become events on the server's trace with the shared
 * fields filled in. It also checks that nothing from those calls is traced before init has
 * answered. playARound makes one call per event type in a fixed order.
 */
package com.dorvalia.wisdomgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.alvanor.sdk.library.DanCommonSDK;
import com.alvanor.sdk.library.ui.UserAgreementActivity;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import app.login.support.UserPrefs;
import sdk.ui.util.SdkUtils;
import sdkserver.SdkServer;

public class EventsTest extends GameTestBase {

    /**
     * One call each for role create, level up, account switch, server entry, game entry and game
     * exit; the expected list below names one event for each.
     */
    private void playARound(MainActivity main) {
        main.CreateRole("r1", "hero", "s1", "server one");
        main.LevelUpgrade("r1", "hero", "s1", "server one", 7);
        main.SwitchAccount("r1", "hero", "s1", "server one");
        main.EnterServer("s1", "server one");
        main.EnterGame();
        main.ExitGame("r1", "hero", "s1", "server one");
    }

    @Test
    public void gameEventsReachTheTraceWithTheCommonFields() {
        MainActivity main = initGame();
        // A token is stored before the round, and the round is expected to leave it empty.
        SdkUtils.putPrefsValue("dan_user", "auth_token", "token-1");
        playARound(main);
        List<String> expected = Arrays.asList("role_create", "role_upgrade", "switch_account", "enter_server", "enter_game", "exit_game");
        // containsAll ignores order and extra events such as start, so init's own events do not
        // upset the check.
        waitFor("game events", () -> events().containsAll(expected));
        assertEquals("", UserPrefs.getInstance().getAuthToken());

        // events() keeps the order of server.events, so the index found by name picks the matching
        // Event.
        SdkServer.Event upgrade = server.events.get(events().indexOf("role_upgrade"));
        JsonObject dt = upgrade.dt;
        assertEquals("0", dt.get("app_id").getAsString());
        assertEquals("android", dt.get("platform").getAsString());
        assertEquals(DanCommonSDK.getInstance().getDeviceId(), dt.get("device_id").getAsString());
        assertEquals(DanCommonSDK.getInstance().getVersion(), dt.get("sdk_version").getAsString());
        assertEquals("2.2.004", dt.get("game_version").getAsString());
        JsonObject data = dt.getAsJsonObject("data");
        assertEquals("s1", data.get("server_id").getAsString());
        assertEquals("r1", data.get("role_id").getAsString());
        assertEquals("hero", data.get("role_name").getAsString());
        // level carries the 7 passed to LevelUpgrade, as a number.
        assertEquals(7, data.get("level").getAsInt());
    }

    @Test
    public void gameEventsWaitForInit() {
        // The agreement is not accepted here, so init has not run while the round is played.
        MainActivity main = startGame();
        playARound(main);
        // The install event is sent before init; it arrives after anything sent above would have.
        open(UserAgreementActivity.class);
        waitFor("install event", () -> events().contains("install"));
        // Exactly install so far: none of the round's six events and no start.
        assertEquals(Arrays.asList("install"), events());
        assertFalse(events().contains("start"));
    }
}
