/*
 * Runnable that shows the stored message as a short toast; Toast needs a Looper thread, so run it
 * via runOnMainThread.
 */
package app.auth.util;

import android.content.Context;
import android.widget.Toast;

public final class ToastTask implements Runnable {
    public final String message;
    public final Context context;

    public ToastTask(Context context, String message) {
        this.context = context;
        this.message = message;
    }

    @Override
    public void run() {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
