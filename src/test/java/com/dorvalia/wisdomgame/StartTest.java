package com.dorvalia.wisdomgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.alvanor.sdk.library.DanCommonSDK;
import com.alvanor.sdk.library.R;
import com.alvanor.sdk.library.ui.UserAgreementActivity;

import org.junit.Test;

import app.config.AppConfig;

/**
 * Checks first launch: the started game is the current activity, App is stored in AppConfig, the
 * shared HTTP client exists and the device id has 32 characters. The agreement screen must show a
 * marked title in its first text and both agreement titles in its second. An install event is
 * sent, but the SDK is not started before the agreement is accepted.
 */
public class StartTest extends GameTestBase {

    @Test
    public void appStartsAndFirstLaunchShowsBothAgreements() {
        assertSame(startGame(), MainActivity.currentActivity());
        assertTrue(AppConfig.application instanceof App);
        assertNotNull(a.d.a.a_2.a_3.a.c);
        assertEquals(32, DanCommonSDK.getInstance().getDeviceId().length());

        UserAgreementActivity agreement = open(UserAgreementActivity.class);
        String first = ((TextView) agreement.findViewById(R.id.dangamesdk_start_agreement_text)).getText().toString();
        String second = ((TextView) agreement.findViewById(R.id.dangamesdk_start_agreement_text1)).getText().toString();
        assertTrue(first, first.contains("《"));
        assertTrue(second, second.contains("《用户协议》") && second.contains("《隐私政策》"));
        waitFor("install event", () -> events().contains("install"));
        // "start" must not appear even after the install event has arrived, so the SDK is not
        // started until the agreement is accepted.
        assertFalse("no init before the agreement", events().contains("start"));
    }
}
