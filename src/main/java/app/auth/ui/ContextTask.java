/*
 * Runnable that lazily creates the shared static SdkInitializer and initializes it with the
 * Context stored at construction.
 */
package app.auth.ui;

import android.content.Context;
import sdk.ui.util.SdkInitializer;

public class ContextTask implements Runnable {
    public final Context context;

    @Override
    public void run() {
        // The instance is created only on the first run; later runs reuse it.
        if (SdkInitializer.instance == null) {
            SdkInitializer.instance = new SdkInitializer();
        }
        SdkInitializer.instance.init(context);
    }

    public ContextTask(PrefetchHost host, Context context) {

        this.context = context;
    }
}
