/*
 * A Runnable that reports a phone-info request as failed by timeout, passing the stored callbacks
 * code 1023, "timeout_" plus the timeout, the type and the three extra values unchanged.
 */
package app.auth.util;

import android.content.Context;

import app.auth.ui.DeviceInfo;

import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoCallbacks;

public final class PhoneInfoTimeoutTask implements Runnable {
    public final GetPhoneInfoCallbacks callbacks;
    public final long timeout;
    public final int type;
    public final Context context;
    public final long extra1;
    public final long extra2;
    public final long extra3;
    public PhoneInfoTimeoutTask(GetPhoneInfoCallbacks callbacks, long timeout, int type, Context context, long extra1, long extra2, long extra3) {
        this.callbacks = callbacks;
        this.timeout = timeout;
        this.type = type;
        this.context = context;
        this.extra1 = extra1;
        this.extra2 = extra2;
        this.extra3 = extra3;
    }

    @Override
    public void run() {
        // The carrier name is read when the task runs, not when it is built.
        this.callbacks.getPhoneInfoFailed(1023, 0, "超时", "timeout_" + this.timeout, this.type, DeviceInfo.getInstance().getCarrierName(this.context), this.extra1, this.extra2, this.extra3);
    }
}
