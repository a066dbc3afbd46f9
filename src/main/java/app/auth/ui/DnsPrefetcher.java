/*
 * Reschedules the DNS prefetch. schedule checks the task type, interval and deadline, and when
 * another round fits it queues a new DnsPrefetchTask on SchedulerHolder.scheduler to run after the
 * interval.
 */
package app.auth.ui;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import app.auth.util.SchedulerHolder;
import sdk.ui.util.SdkUtils;

/**
 * Keeps the gateway DNS entries warm: each DnsPrefetchTask looks them up on executor and then
 * asks schedule for the next round.
 */
public class DnsPrefetcher {
    /**
     * Created by the first DnsPrefetchTask and shared by the later ones.
     */
    public ExecutorService executor;

    /**
     * Type 1 is the DNS prefetch: it runs again interval milliseconds from now, as long as that is
     * before deadline (a wall-clock time in milliseconds). Other types and a non-positive interval
     * schedule nothing.
     */
    public void schedule(int type, long interval, long deadline) {
        // Example: interval 60000, now 1000000, deadline 1050000 gives 1060000 >= 1050000, so
        // nothing is scheduled; a round landing exactly on the deadline is skipped too.
        if (type != 1 || interval <= 0 || System.currentTimeMillis() + interval >= deadline) {
            return;
        }
        try {
            SchedulerHolder.scheduler.schedule(new DnsPrefetchTask(this, interval, deadline), interval, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            // A failed schedule is logged, and no further round is queued from here.
            SdkUtils.logWarn("PreFetchDnsShanYanTask", "schedule Exception", e);
        }
    }
}
