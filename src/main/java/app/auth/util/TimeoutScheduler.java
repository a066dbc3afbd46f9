/*
 * Schedules a token-failure callback that fires after timeout milliseconds, reporting code 1023
 * and "timeout_" plus the timeout, with the client id and the three passed values.
 */
package app.auth.util;

import com.chuanglan.shanyan_sdk.listener.LoginAuthCallbacks;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TimeoutScheduler {
    public static ScheduledExecutorService executor = new ScheduledThreadPoolExecutor(1);

    public static void scheduleTimeout(final String clientId, final long timeout, final LoginAuthCallbacks callbacks, final long requestCode, final long flag, final long errorCode) {
        // Replaces a shut-down or cleared scheduler, since schedule on a shut-down executor is
        // rejected.
        if (executor == null || executor.isShutdown()) {
            executor = new ScheduledThreadPoolExecutor(1);
        }
        executor.schedule(new Runnable() {
            @Override
            public void run() {
                callbacks.getTokenFailed(1023, 0, "超时", "timeout_" + timeout, clientId, requestCode, flag, errorCode);
            }
        }, timeout, TimeUnit.MILLISECONDS);
    }
}
