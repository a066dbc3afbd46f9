/*
 * Gathers device facts for the one-key login. Build fields are read fresh on every call, the
 * operator comes from the SIM's MCC+MNC, and the package name and label come from the Context. One
 * instance is shared through getInstance and holds no state, so every getter returns current
 * values. Failures in the carrier and label lookups are logged and become empty strings.
 */
package app.auth.ui;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import sdk.ui.util.SdkUtils;

/**
 * Device, SIM and app facts for the one-key login, read from Build, TelephonyManager and the
 * package.
 */
public class DeviceInfo {
    /**
     * volatile so the double-checked getInstance publishes a fully built instance to other
     * threads.
     */
    public static volatile DeviceInfo instance;

    /**
     * Build.DISPLAY, copied here by its readers on first use.
     */
    public static String display;

    public static DeviceInfo getInstance() {
        // The first check skips the lock once the instance exists; the second, under the class
        // lock, keeps two racing threads from each creating one.
        if (instance == null) {
            synchronized (DeviceInfo.class) {
                if (instance == null) {
                    instance = new DeviceInfo();
                }
            }
        }
        return instance;
    }

    /**
     * The upper-case manufacturer, used as the ROM name when no vendor ROM property is found.
     */
    public String getRomName() {
        return Build.MANUFACTURER.toUpperCase();
    }

    public String getModel() {
        return Build.MODEL;
    }

    public String getBrand() {
        return Build.BRAND;
    }

    public int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * The SIM's operator by its MCC+MNC: "CMCC" (China Mobile), "CUCC" (China Unicom), "CTCC"
     * (China Telecom); "" for no SIM or any other operator.
     */
    public String getCarrierName(Context context) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getSimOperator gives the operator code, e.g. "46001", which the switch below maps to
            // "CUCC".
            String operator = telephonyManager == null ? null : telephonyManager.getSimOperator();
            // A switch on a null String throws NullPointerException, hence this check; an empty
            // operator falls through to the default and also yields "".
            if (operator == null) {
                return "";
            }
            switch (operator) {
                case "46000":
                case "46002":
                case "46004":
                case "46007":
                case "46008":
                case "46013":
                    return "CMCC";
                case "46001":
                case "46006":
                case "46009":
                case "46010":
                    return "CUCC";
                case "46003":
                case "46005":
                case "46011":
                case "46012":
                    return "CTCC";
                default:
                    return "";
            }
        } catch (Exception e) {
            // A SecurityException or any other failure from the telephony service ends as "".
            SdkUtils.logWarn("ExceptionShanYanTask", "getCarrierName Exception_e=", e);
            return "";
        }
    }

    public String getAppPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * The app's label, the name the privacy text authorises ("并授权<label>获取本机号码").
     */
    public static String getAuthName(Context context) {
        try {
            // Any failure, for example from the package manager, gives "".
            return context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
        } catch (Exception e) {
            SdkUtils.logWarn("ExceptionShanYanTask", "getAuthName Exception_e=", e);
            return "";
        }
    }
}
