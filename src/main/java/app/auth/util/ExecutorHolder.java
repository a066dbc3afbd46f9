/*
 * Each instance owns a single-thread executor that runs submitted tasks one by one in order.
 */
package app.auth.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ExecutorHolder {
    public ExecutorService executor = Executors.newSingleThreadExecutor();
}
