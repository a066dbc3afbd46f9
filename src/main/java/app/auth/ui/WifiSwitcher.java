/*
 * Forces mobile data for a while by disabling Wi-Fi and posting a runnable on the main looper that
 * enables it again after the timeout.
 */
package app.auth.ui;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import sdk.ui.util.SdkUtils;

/**
 * Turns Wi-Fi off for a while so the carrier login goes over mobile data, then turns it back on.
 * Needs CHANGE_WIFI_STATE; from Android 10 the platform ignores the request for apps targeting it.
 */
public class WifiSwitcher {
    public static volatile WifiSwitcher instance;

    /**
     * Does nothing while Wi-Fi is off. Otherwise Wi-Fi is switched off now and on again timeout
     * milliseconds later, on the main thread.
     */
    public void launch(Context context, long timeout) {
        try {
            // The application context is used so the WifiManager is not tied to an activity.
            final WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // Returning early when Wi-Fi is already off means no runnable is posted, so Wi-Fi the
            // user had switched off is never turned on.
            if (wifiManager == null || !wifiManager.isWifiEnabled()) {
                return;
            }
            wifiManager.setWifiEnabled(false);
            // The runnable captures the final wifiManager and runs after timeout ms whether or not
            // the login has finished by then.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    wifiManager.setWifiEnabled(true);
                }
            }, timeout);
            SdkUtils.logDebug("NetworkShanYanLogger", "wifi off for", timeout);
        } catch (Exception e) {
            e.printStackTrace();
            SdkUtils.logWarn("NetworkShanYanLogger", "switch wifi Exception", e);
        }
    }
}
