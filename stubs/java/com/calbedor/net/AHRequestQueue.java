// Stand-in for the maker's network library: the queue whose worker threads run the servants' requests.
package com.calbedor.net;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs requests on background daemon threads. */
public class AHRequestQueue {
    private static final AHRequestQueue DEFAULT = new AHRequestQueue();

    private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "ah-request");
        thread.setDaemon(true);
        return thread;
    });

    public static AHRequestQueue getDefault() {
        return DEFAULT;
    }

    public void add(Runnable request) {
        executor.execute(request);
    }
}
