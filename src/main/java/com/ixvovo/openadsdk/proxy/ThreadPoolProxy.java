/*
 * Runs tasks on a fixed pool of at most four daemon threads, wrapping each task so any Throwable
 * is logged under the caller's tag instead of escaping.
 */
package com.ixvovo.openadsdk.proxy;

import com.ixvovo.openadsdk.log.Logger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The SDK's background threads. Each task runs under its tag; a task's exception is logged.
 */
public final class ThreadPoolProxy {

    private final AtomicInteger count = new AtomicInteger();
    private final ExecutorService executor;

    ThreadPoolProxy() {
        // With an unbounded queue the pool never grows past its four core threads; extra tasks
        // wait in line.
        ThreadPoolExecutor pool = new ThreadPoolExecutor(4, 4, 30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<>(), r -> {
                    Thread t = new Thread(r, "fanti-pool-" + count.incrementAndGet());
                    t.setDaemon(true);
                    return t;
                });
        // Lets even core threads end after 30 idle seconds, so an idle SDK holds no threads.
        pool.allowCoreThreadTimeOut(true);
        executor = pool;
    }

    public void execute(String tag, Runnable task) {
        executor.execute(() -> {
            try {
                task.run();
            } catch (Throwable t) {
                Logger.error(tag, "task failed", t);
            }
        });
    }
}
