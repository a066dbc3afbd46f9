/*
 * Reads the auth token and the device id from the "dan_user" preferences, passing an empty-string
 * default, and can remove the token. One shared instance comes from getInstance.
 */
package app.login.support;

import android.content.Context;
import android.content.SharedPreferences;

import app.config.AppConfig;
import sdk.ui.util.SdkUtils;

public class UserPrefs {

    /**
     * Volatile so that the double-checked test in getInstance sees a finished object.
     */
    public static volatile UserPrefs instance;

    public String getAuthToken(){
        return (String) SdkUtils.getPrefsValue("dan_user", "auth_token", "");
    }

    public String getDeviceId(){
        return (String) SdkUtils.getPrefsValue("dan_user", "deviceId", "");
    }

    public void clearAuthToken(){
        SharedPreferences.Editor editor = AppConfig.application.getSharedPreferences("dan_user", Context.MODE_PRIVATE).edit();
        editor.remove("auth_token");
        // Only the auth_token key is removed; deviceId stays. The save goes through
        // SharedPrefsCompat, which picks apply or commit.
        SharedPrefsCompat.commitEditor(editor);
    }

    public static UserPrefs getInstance() {
        if (instance == null) {
            synchronized (UserPrefs.class) {
                if (instance == null) {
                    instance = new UserPrefs();
                }
            }
        }
        return instance;
    }
}
