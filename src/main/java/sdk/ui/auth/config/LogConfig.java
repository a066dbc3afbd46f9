package sdk.ui.auth.config;

/**
 * Switches for the carrier-login log helpers in SdkUtils; both are off until the host turns them on.
 */
public class LogConfig {
    /**
     * logDebug and logWarn print only while this is set.
     */
    public static boolean debugEnabled = false;

    /**
     * logVerbose prints only while this is set.
     */
    public static boolean verboseEnabled = false;
}
