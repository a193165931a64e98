/*
 * Runs tasks on one shared 20-thread pool created on first use; tasks beyond the 20 running ones
 * wait in its unbounded queue.
 */
package com.quavorix.fz.tools;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolUtils {

    private static ExecutorService fixedThreadPool;

    public static void execRunble(Runnable runnable) {
        if (fixedThreadPool == null) {
            fixedThreadPool = Executors.newFixedThreadPool(20);
        }
        fixedThreadPool.execute(runnable);
    }
}
