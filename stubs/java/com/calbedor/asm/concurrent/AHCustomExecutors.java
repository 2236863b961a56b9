// Stand-in for the maker's executor factory: plain JDK pools of daemon threads.
package com.calbedor.asm.concurrent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class AHCustomExecutors {
    private static final ThreadFactory FACTORY = new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "ah-executor");
            thread.setDaemon(true);
            return thread;
        }
    };

    public static ExecutorService newSingleThreadExecutor() {
        return Executors.newSingleThreadExecutor(FACTORY);
    }

    public static ExecutorService newFixedThreadPool(int threads) {
        return Executors.newFixedThreadPool(threads, FACTORY);
    }
}
