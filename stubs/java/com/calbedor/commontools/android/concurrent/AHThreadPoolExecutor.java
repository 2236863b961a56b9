// Stand-in for the maker's shared worker pool.
package com.calbedor.commontools.android.concurrent;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class AHThreadPoolExecutor extends ThreadPoolExecutor {
    private static final AHThreadPoolExecutor INSTANCE = new AHThreadPoolExecutor();

    private AHThreadPoolExecutor() {
        super(4, 4, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
            private final AtomicInteger count = new AtomicInteger();

            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "ah-pool-" + count.incrementAndGet());
                thread.setDaemon(true);
                return thread;
            }
        });
        allowCoreThreadTimeOut(true);
    }

    public static AHThreadPoolExecutor getInstance() {
        return INSTANCE;
    }
}
