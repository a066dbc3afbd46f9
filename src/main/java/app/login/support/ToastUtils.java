/*
 * Shows a text message in a custom toast layout centered on the screen. postToast may be called
 * from any thread: on the main thread it runs showToast at once, and otherwise it posts showToast
 * to a Handler bound to the main looper. A single Toast object is reused across calls.
 */
package app.login.support;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alvanor.sdk.library.R;
import com.alvanor.sdk.library.utils.LoggerUtils;

import app.config.AppConfig;

public class ToastUtils {

    public static void showToast(CharSequence text, boolean isLong) {
        if (toast == null) {
            // The toast is built on AppConfig.application, which must be set before the first
            // toast is shown.
            toast = new Toast(AppConfig.application);
        }
        LayoutInflater inflater = LayoutInflater.from(AppConfig.application);
        // A fresh layout is inflated on each call, so the Toast object is the only thing shared
        // between messages.
        View layout = inflater.inflate(R.layout.dansdk_toast_custom, null);
        TextView textView = layout.findViewById(R.id.dansdk_tv_toast);
        textView.setText(text);

        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }

    public static Toast toast;
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void postToast(CharSequence text, boolean isLong) {
        try {
            Runnable runnable = () -> showToast(text, isLong);
            if (Looper.getMainLooper() == Looper.myLooper()) {
                runnable.run();
            } else {
                mainHandler.post(runnable);
            }
        } catch (Exception e) {
            // Exceptions are printed and logged here instead of reaching the caller.
            e.printStackTrace();
            LoggerUtils.d("ToastUtils   show error:" + e.getMessage());
        }
    }
}
