/*
 * Stores the application context in SdkUtils.sharedContext, then has DeviceUtils record the
 * install time and the device id. Any failure is printed and logged, not thrown.
 */
package sdk.ui.util;

import android.content.Context;

import app.auth.util.DeviceUtils;

/**
 * First-run set-up of the carrier-login internals, run by ContextTask on a worker thread.
 */
public class SdkInitializer {
    public static volatile SdkInitializer instance;

    /**
     * Keeps the application context for SdkUtils (sharedContext), then makes sure the install
     * mark and the device id are stored. Running it again keeps both stored values.
     */
    public void init(Context context) {
        try {
            // Taking the application context means an activity passed in is not the object kept.
            SdkUtils.sharedContext = context.getApplicationContext();
            DeviceUtils.recordInstallTime(context);
            DeviceUtils.generateDeviceId(context);
        } catch (Exception e) {
            e.printStackTrace();
            // Both steps share one try, so a failure in recordInstallTime also skips
            // generateDeviceId.
            SdkUtils.logWarn("ExceptionShanYanTask", "init Exception_e=", e);
        }
    }
}
