/*
 * Runnable that makes sure the prefetcher's shared thread pool exists and submits a DNS lookup to
 * it. It then raises the calling thread's priority and hands the stored timeout and deadline back
 * to the prefetcher's schedule method.
 */
package app.auth.ui;

import android.os.Process;
import sdk.ui.util.SdkUtils;
import app.auth.util.DnsLookup;
import app.auth.util.DnsLookupCallable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DnsPrefetchTask implements Runnable {
    public final DnsPrefetcher manager;
    public final long timeout;
    public final long deadline;

    @Override
    public void run() {
        // Rebuilds the pool when it is absent or shut down, so execute is not called on a
        // terminated executor.
        if (manager.executor == null || manager.executor.isShutdown()) {
            // The queue is unbounded, so the pool stays at eight core threads and never grows
            // toward the maximum.
            manager.executor = new ThreadPoolExecutor(8, Integer.MAX_VALUE,
                    120L, TimeUnit.SECONDS,
                    new LinkedBlockingDeque<>());// 初始化一个可以缓存线程的线程池
        }
        ExecutorService service = manager.executor;

        DnsLookup dnsLookup = new DnsLookup();
        FutureTask<?> futureTask = null;
        try {
            futureTask = new FutureTask<>(new DnsLookupCallable(dnsLookup));
        } catch (Exception e) {
            SdkUtils.logWarn("PreFetchDnsShanYanTask", "preFetchDns Exception", e);
        }
        service.execute(futureTask);

        // Highest thread priority (nice value -20)
        Process.setThreadPriority(-20);
        // The priority change applies to the thread running this task, not to the pool threads.
        manager.schedule(1, timeout, deadline);
    }

    public DnsPrefetchTask(DnsPrefetcher manager, long timeout, long deadline) {
        this.manager = manager;
        this.timeout = timeout;
        this.deadline = deadline;
    }
}
