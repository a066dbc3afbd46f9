/*
 * Static Android helpers for an auth flow. getRomVersion probes vendor system properties through
 * getSystemProperty (which runs getprop) and caches the result in the static romVersion and
 * romName. getLocalIpAddress, checkPermissions and checkProcess consult AppConfig flags and the
 * package manager. The typed load/save wrappers read and write the preferences held by
 * PrefsManager; generateDeviceId and recordInstallTime build on them to create an identifier once
 * and reuse the stored copy afterwards. runOnMainThread moves a Runnable onto the main looper.
 */
package app.auth.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

import sdk.ui.util.SdkUtils;
import sdk.ui.auth.config.AppConfig;
import app.auth.ui.DeviceInfo;

public class DeviceUtils {

    /**
     * Cached between calls; probing runs only while both this and romName are null.
     */
    public static String romVersion;
    public static String romName;

    public static String getRomVersion() {
        // Each vendor property is tried in turn, and the first one with non-empty output decides
        // both fields; when none answers, the build display string is used as the version.
        if (romVersion == null && romName == null) {

            String miui_version_name = getSystemProperty("ro.miui.ui.version.name");
            if (!TextUtils.isEmpty(miui_version_name)) {
                romVersion = miui_version_name;
                romName = "MIUI";

            } else {
                String emui_version_name = getSystemProperty("ro.build.version.emui");
                if (!TextUtils.isEmpty(emui_version_name)) {
                    romVersion = emui_version_name;
                    romName = "EMUI";
                } else {
                    String oppo_version_name = getSystemProperty("ro.build.version.opporom");
                    if (!TextUtils.isEmpty(oppo_version_name)) {
                        romVersion = oppo_version_name;
                        romName = "OPPO";
                    } else {
                        String vivo_version_name = getSystemProperty("ro.vivo.os.version");
                        if (!TextUtils.isEmpty(vivo_version_name)) {
                            romVersion = vivo_version_name;
                            romName = "VIVO";
                        } else {
                            String smartisan_version_name = getSystemProperty("ro.smartisan.version");
                            if (!TextUtils.isEmpty(smartisan_version_name)) {
                                romVersion = smartisan_version_name;
                                romName = "SMARTISAN";
                            } else {
                                DeviceInfo.getInstance();
                                if (DeviceInfo.display == null) {
                                    DeviceInfo.display = Build.DISPLAY;
                                }
                                romVersion = DeviceInfo.display;
                                // The upper-cased display string is searched, so the match ignores
                                // case; otherwise DeviceInfo supplies the name.
                                if (romVersion.toUpperCase().contains("FLYME")) {
                                    romName = "FLYME";
                                } else {
                                    romName = DeviceInfo.getInstance().getRomName();
                                }
                            }
                        }
                    }
                }
            }

            if (romName.equals("")) {

            }
        }

        // Runs on every call, cached or not: an empty version is replaced by DeviceInfo.display,
        // first filled from Build.DISPLAY when it is null.
        if (SdkUtils.isEmptyString(romVersion)) {
            DeviceInfo.getInstance();
            if (DeviceInfo.display == null) {
                DeviceInfo.display = Build.DISPLAY;
            }
            romVersion = DeviceInfo.display;
        }

        return romVersion;

    }

    public static String getLocalIpAddress() {
        String ip = "";
        try {
            // With the AppConfig flag off, no interface is enumerated and "" is returned.
            if (!AppConfig.localIpEnabled) {
                return "";
            }
            Enumeration<NetworkInterface> enumerationNi = NetworkInterface
                    .getNetworkInterfaces();
            // ip is overwritten on each match, so the last non-loopback IPv4 address over all
            // interfaces wins and IPv6 addresses are skipped; if enumeration throws part way, the
            // address found so far, or "", is returned.
            while (enumerationNi.hasMoreElements()) {
                NetworkInterface networkInterface = enumerationNi.nextElement();
                Enumeration<InetAddress> enumIpAddr = networkInterface
                        .getInetAddresses();
                while (enumIpAddr.hasMoreElements()) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        if (inetAddress instanceof Inet4Address) {
                            ip = inetAddress.getHostAddress();
                        }
                    }
                }
            }
        } catch (Exception ex) {
        }

        return ip;
    }


    //读取保存的设备id，不存在时生成并保存
    public static String generateDeviceId(Context context) {
        try {
            // A stored id under cl_jm_a4 is returned unchanged, so the id stays the same across
            // calls until that preference is removed.
            String device_id = loadString(context, "cl_jm_a4", "");
            if (SdkUtils.isEmptyString(device_id)) {//为空的话，就再次生成并保存key
                String iccid = loadString(context, "cl_jm_a1", "-1");
                // The value under cl_jm_a1 is read with "-1" as the default, so a missing entry
                // and a stored "-1" both take the uuid-plus-time branch.
                if (SdkUtils.isEmptyString(iccid) || "-1".equals(iccid)) {//为空的话，就拿guid加当前时间作为key来生成设备id，并保存
                    String guid = SdkUtils.generateUuid();
                    long currentTimeMillis = System.currentTimeMillis();
                    String key = guid + currentTimeMillis;
                    // The id takes the form <uuid><millis>|<model>|<brand>|<sdk>, and the
                    // uuid-plus-millis prefix alone is kept under cl_jm_a3.
                    device_id = guid + currentTimeMillis
                            + "|" + DeviceInfo.getInstance().getModel()
                            + "|" + DeviceInfo.getInstance().getBrand()
                            + "|" + DeviceInfo.getInstance().getSdkVersion();
                    saveString(context, "cl_jm_a4", device_id);
                    saveString(context, "cl_jm_a3", key);//保存key
                } else {//如果不为空并且不为-1
                    //就拿它的md5值作为key来生成设备Id
                    String key = SdkUtils.getStringMd5(iccid);
                    // Here the prefix is the MD5 string of the cl_jm_a1 value, so the same stored
                    // value and device always give the same id.
                    device_id = key + "|" + DeviceInfo.getInstance().getModel()
                            + "|" + DeviceInfo.getInstance().getBrand()
                            + "|" + DeviceInfo.getInstance().getSdkVersion();
                    saveString(context, "cl_jm_a4", device_id);
                    saveString(context, "cl_jm_a3", key);//保存key
                }

            }

            // With a null context, loadString returns "" and saveString does nothing, so each call
            // builds a fresh id that is never stored.
            return device_id;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

    }

    //获取系统属性
    public static String getSystemProperty(String propName) {
        BufferedReader input = null;
        InputStreamReader inputStreamReader = null;
        InputStream in = null;
        java.lang.Process p = null;
        try {
            // getprop prints the property's value, and only its first line is read; a property
            // with no output gives null from readLine, and any Throwable gives null too, so
            // callers must treat null and "" alike, as TextUtils.isEmpty does.
            p = Runtime.getRuntime().exec("getprop " + propName);
            in = p.getInputStream();
            inputStreamReader = new InputStreamReader(in);
            input = new BufferedReader(inputStreamReader, 1024);
            return input.readLine();
        } catch (Throwable t) {
            return null;
        } finally {
            // The reader layers are closed one at a time, each in its own try so one failed close
            // does not skip the others, and then the getprop process is destroyed.
            if (input != null) {
                try {
                    input.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (inputStreamReader != null) {
                try {
                    inputStreamReader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (p != null) {
                p.destroy();
            }
        }
    }

    /**
     * The four load methods share one rule: a null context or any exception, such as the
     * ClassCastException SharedPreferences throws when the key holds a value of another type,
     * returns defaultValue; exceptions are also logged.
     */
    public static int loadInt(Context context, String key, int defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        try {
            return PrefsManager.getInstance(context).getPrefs().getInt(key, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
            SdkUtils.logWarn("ExceptionShanYanTask", "getInt _key=", key, "defaultValue", defaultValue, "Exception", e);
            return defaultValue;
        }

    }

    public static long loadLong(Context context, String key, long defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        try {
            return PrefsManager.getInstance(context).getPrefs().getLong(key, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
            SdkUtils.logWarn("ExceptionShanYanTask", "getLong _key=", key, "defaultValue", defaultValue, "Exception", e);
            return defaultValue;
        }
    }


    public static String loadString(Context context, String key, String defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        try {
            return PrefsManager.getInstance(context).getPrefs().getString(key, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
            SdkUtils.logWarn("ExceptionShanYanTask", "getString _key=", key, "defaultValue", defaultValue, "Exception", e);
            return defaultValue;
        }
    }

    public static boolean loadBoolean(Context context, String key, boolean defaultValue) {
        if (context == null) {
            return defaultValue;
        }

        try {
            return PrefsManager.getInstance(context).getPrefs().getBoolean(key, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
            SdkUtils.logWarn("ExceptionShanYanTask", "getBoolean _key=", key, "defaultValue", defaultValue, "Exception", e);
            return defaultValue;
        }
    }

    /**
     * The four save methods share one rule: a null context is a silent no-op, the edit is handed
     * to EditorApplier.applyEdit, and any exception is logged and swallowed, so callers cannot
     * tell whether the value was stored.
     */
    public static void saveInt(Context context, String key, int value) {
        if (context == null) {
            return;
        }

        try {
            SharedPreferences.Editor editor = PrefsManager.getInstance(context)
                    .getEditor();
            EditorApplier.applyEdit(editor.putInt(key, value));
        } catch (Exception e) {
            SdkUtils.logWarn("ExceptionShanYanTask", "putInt _key=", key, "value", value, "Exception", e);
        }
    }

    public static void saveLong(Context context, String key, long value) {
        if (context == null) {
            return;
        }

        try {
            SharedPreferences.Editor editor = PrefsManager.getInstance(context).getEditor();

            EditorApplier.applyEdit(editor.putLong(key, value));
        } catch (Exception e) {
            SdkUtils.logWarn("ExceptionShanYanTask", "putLong _key=", key, "value", value, "Exception", e);
        }

    }

    public static void saveString(Context context, String key, String value) {
        if (context == null) {
            return;
        }
        try {
            SharedPreferences.Editor editor = PrefsManager.getInstance(context).getEditor();

            EditorApplier.applyEdit(editor.putString(key, value));
        } catch (Exception e) {
            e.printStackTrace();
            SdkUtils.logWarn("ExceptionShanYanTask", "putString _key=", key, "value", value, "Exception", e);
        }
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        if (context == null) {
            return;
        }
        try {
            SharedPreferences.Editor editor = PrefsManager.getInstance(context).getEditor();
            EditorApplier.applyEdit(editor.putBoolean(key, value));
        } catch (Exception e) {
            SdkUtils.logWarn("ExceptionShanYanTask", "putBoolean _key=", key, "value", value, "Exception", e);
        }
    }

    //首次调用时生成由uuid和当前时间组成的标识并保存
    public static void recordInstallTime(Context context) {
        // Later calls find the stored value and do nothing; with a null context the load returns
        // "" and the save is skipped, so nothing is kept.
        String cl_jm_a2 = DeviceUtils.loadString(context, "cl_jm_a2", "");
        if (SdkUtils.isEmptyString(cl_jm_a2)) {
            DeviceUtils.saveString(context, "cl_jm_a2", SdkUtils.generateUuid() + System.currentTimeMillis());

        }

    }

    //运行时权限检测
    public static void checkPermissions(Context context, String[] permissionsList) {
        try {
            // Only logs which permissions are granted or missing and returns nothing; a null array
            // or null context throws inside the try and is caught and logged as a warning.
            for (String permissionName : permissionsList) {
                if (hasPermission(context, permissionName)) {
                    SdkUtils.logDebug("CheckPermissionShanYanTask", "getPermission success:", permissionName);
                } else {
                    SdkUtils.logDebug("CheckPermissionShanYanTask", "getPermission lacks:", permissionName);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            SdkUtils.logWarn("ExceptionShanYanTask", "getPermission Exception_e:", e);
        }

    }

    //运行时权限检测
    public static boolean hasPermission(Context context, String permissionType) {
        // Checks the permission for the package name DeviceInfo reports; unlike checkPermissions,
        // a null context throws here.
        return context.getPackageManager().checkPermission(permissionType, DeviceInfo.getInstance().getAppPackageName(context)) == PackageManager.PERMISSION_GRANTED;
    }

    public static void runOnMainThread(Runnable runnable) {
        // On the main thread the runnable runs before this returns; from any other thread it is
        // queued on the main looper and this returns at once.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    /**
     * Static synchronized, so concurrent calls are serialized on the DeviceUtils class; taskId is
     * used only in the warning log.
     */
    public static synchronized boolean checkProcess(int taskId, Context context) {
        try {
            if (!AppConfig.checkProcessEnabled) {
                return true;
            }
            return SdkUtils.isMainProcess(context);
        } catch (Exception e) {
            e.printStackTrace();
            SdkUtils.logWarn("ExceptionShanYanTask", "checkProcess Exception", e, "processName", taskId);
        }
        // Reached only after an exception, and true is returned then as well, so only
        // isMainProcess reporting false makes this method return false.
        return true;
    }

}
