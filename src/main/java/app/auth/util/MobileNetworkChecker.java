/*
 * Decides from stored settings, device details and the call arguments whether to hand off to a
 * shared WifiSwitcher, and logs what it saw. getInstance lazily creates one shared launcher.
 * launch reads a switch value, a persisted counter and a flag through DeviceUtils, then applies a
 * manufacturer and OS-version rule. Any exception is logged and swallowed.
 */
package app.auth.util;

import sdk.ui.util.SdkUtils;
import app.auth.ui.AuthLauncher;
import app.auth.ui.DeviceInfo;
import app.auth.ui.WifiSwitcher;

import android.content.Context;
import android.os.Build;

public class MobileNetworkChecker extends AuthLauncher {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built object to
     * other threads.
     */
    public static volatile AuthLauncher instance;

    public static AuthLauncher getInstance() {
        if (instance == null) {
            synchronized (MobileNetworkChecker.class) {
                if (instance == null) {
                    instance = new MobileNetworkChecker();
                }
            }
        }
        return instance;
    }

    @Override
    public void launch(Context context, boolean initResult, int networkType, long timeout) {
        try {
            String networkSwitch = DeviceUtils.loadString(context, "cl_jm_d3", "0");
            int initCount = DeviceUtils.loadInt(context, "cl_jm_f3", 0);
            // Uses only the first character of the release string, e.g. "8.1.0" gives 8; a
            // non-digit start throws and is caught below.
            int intOSVersion = Integer.parseInt(Build.VERSION.RELEASE.substring(0, 1));
            String manufacturer = DeviceInfo.getInstance().getManufacturer();
            // Switch is on, or left at default on OPPO devices running Android 6 to 9
            if ("1".equals(networkSwitch) || ("0".equals(networkSwitch) && "OPPO".equals(manufacturer) && intOSVersion <= 9 && intOSVersion >= 6)) {
                boolean preinit = DeviceUtils.loadBoolean(context, "cl_jm_f1", false);
                if (DeviceUtils.hasPermission(context, "android.permission.CHANGE_WIFI_STATE") && initResult && !preinit && networkType == 1) {
                    // The counter persists across calls, so at most five hand-offs happen while
                    // the stored value keeps growing.
                    if (initCount < 5) {
                        // Saved before launching, so a hand-off counts even if launch then fails.
                        DeviceUtils.saveInt(context, "cl_jm_f3", initCount + 1);
                        if (WifiSwitcher.instance == null) {
                            synchronized (WifiSwitcher.class) {
                                if (WifiSwitcher.instance == null) {
                                    WifiSwitcher.instance = new WifiSwitcher();
                                }
                            }
                        }
                        WifiSwitcher.instance.launch(context, timeout);
                    }
                }
                SdkUtils.logDebug("NetworkShanYanLogger", "checkMobileNetwork initR", initResult, "preinit", preinit, "intCount", initCount);
            }
            SdkUtils.logDebug("NetworkShanYanLogger", "checkMobileNetwork networkSwitch", networkSwitch, "osType", intOSVersion, "manufacturer", manufacturer);
        } catch (Exception e) {
            e.printStackTrace();
            SdkUtils.logWarn("NetworkShanYanLogger", "checkMobileNetwork Exception", e);
        }
    }
}
