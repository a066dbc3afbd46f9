package app.config;

import android.app.Activity;
import android.app.Application;

public class AppConfig {
    /**
     * <p>是否为测试环境</p>
     */
    public static boolean testMode = false;

    /**
     * <p>true为线上环境</p>
     */
    public static boolean online = false;

    /**
     * <p>渠道号</p>
     */
    public static String channelName;

    /**
     * <p>是否初始化</p>
     */
    public static boolean initialized = false;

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
     * <p>账号userToken</p>
     */
    public static String userToken;

    /**
     * <p>验证码请求地址</p>
     */
    public static String captchaUrl = "https://static.sdk-host.example/mgame/sdk/tcaptcha/app.html?appId=YOUR_CAPTCHA_APP_ID";

    public static int getAppId() {
        return appId;
    }
}
