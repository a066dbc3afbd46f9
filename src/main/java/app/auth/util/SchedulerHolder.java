/*
 * A shared scheduled executor with one core thread, so its tasks run one at a time.
 */
package app.auth.util;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;

public class SchedulerHolder {
    public static ScheduledExecutorService scheduler = new ScheduledThreadPoolExecutor(1);
}
