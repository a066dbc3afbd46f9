/*
 * Abstract entry point whose launch method takes a context, flag, code and time.
 */
package app.auth.ui;

import android.content.Context;

public abstract class AuthLauncher {
    public abstract void launch(Context context, boolean enabled, int code, long time);
}
