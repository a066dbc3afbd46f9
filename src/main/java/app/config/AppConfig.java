/*
 * Holds process-wide settings as public static fields, which other classes such as AesEncryptor,
 * the request callbacks and HttpClientInitializer read directly. Only the boolean flags and
 * captchaUrl have starting values here. appKey, appId and application must therefore be assigned
 * before any of those readers runs.
 */
package app.config;

import android.app.Activity;
import android.app.Application;

public class AppConfig {
    /**
     * <p>是否开启手机号登录</p>
     */
    public static boolean phoneLoginEnabled = false;

    /**
     * <p>是否开启QQ登录</p>
     */
    public static boolean qqLoginEnabled = false;

    /**
     * <p>一键登录的AppId</p>
     */
    public static String shanYanAppId;

    /**
     * <p>是否开启微信登录</p>
     */
    public static boolean wxLoginEnabled = false;

    /**
     * <p>是否开启调试日志</p>
     */
    public static boolean debugMode = false;

    /**
     * <p>Application</p>
     */
    public static Application application;

    /**
     * <p>当前Activity</p>
     */
    public static Activity currentActivity;

    /**
     * <p>游戏ID</p>
     */
    public static int appId;

    /**
     * <p>游戏后台对应的appKey</p>
     */
    public static String appKey;

    /**
     * <p>心跳长连接地址</p>
     */
    public static String socketUrl;

    /**
     * <p>验证码请求地址</p>
     */
    public static String captchaUrl = "https://static.sdk-host.example/mgame/sdk/tcaptcha/app.html?appId=YOUR_CAPTCHA_APP_ID";

    /**
     * Returns 0 until appId has been assigned.
     */
    public static int getAppId() {
        return appId;
    }
}
