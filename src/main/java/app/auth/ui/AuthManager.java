/*
 * Routes the result of one token request to the callbacks given at construction. Success goes
 * through the static notifyAuthResult; failure goes straight to callbacks.authFailed. The start
 * time, timeout and end time reach either callback unchanged.
 */
package app.auth.ui;

import android.content.Context;

/**
 * Owner of one carrier token request: the operator listeners report success through
 * notifyAuthResult and failure through callbacks.authFailed.
 */
public class AuthManager {
    public final Context context;
    public final AuthCallbacks callbacks;

    public AuthManager(Context context, AuthCallbacks callbacks) {
        this.context = context;
        this.callbacks = callbacks;
    }

    /**
     * Hands a token (and the gateway's gwAuth, "" when there is none) to the owner's callbacks.
     */
    public static void notifyAuthResult(AuthManager owner, String bizKey, String token, String gwAuth, long startTime, long timeoutMs, long endTime) {
        // The owner and its callbacks must be set, or this throws NullPointerException.
        owner.callbacks.authSucceeded(bizKey, token, gwAuth, startTime, timeoutMs, endTime);
    }

    public interface AuthCallbacks {
        void authSucceeded(String bizKey, String token, String gwAuth, long startTime, long timeoutMs, long endTime);

        void authFailed(int code, int innerCode, String message, String innerDesc, int requestCode, String bizKey, long startTime, long timeoutMs, long endTime);
    }
}
