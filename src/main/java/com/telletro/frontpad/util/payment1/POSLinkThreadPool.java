/*
 * Process-wide singleton with one background thread and a main-thread handler: runInSingleThread
 * runs tasks one at a time in the order they are submitted, and runUIThread posts them to the main
 * looper.
 */
package com.telletro.frontpad.util.payment1;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class POSLinkThreadPool {
    private static final POSLinkThreadPool INSTANCE = new POSLinkThreadPool();
    private final ExecutorService single = Executors.newSingleThreadExecutor();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static POSLinkThreadPool getInstance() {
        return INSTANCE;
    }

    public void runInSingleThread(Runnable task) {
        single.execute(task);
    }

    public void runUIThread(Runnable task) {
        main.post(task);
    }
}
