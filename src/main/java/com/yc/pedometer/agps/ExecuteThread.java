/*
 * Shares one cached thread pool for background runnables; once stopThread interrupts running tasks
 * and shuts the pool down, later startThread calls are rejected.
 */
package com.yc.pedometer.agps;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ExecuteThread {
    static ExecuteThread instance;
    ExecutorService service = Executors.newCachedThreadPool();

    public static ExecuteThread getInstance() {
        if (instance == null) {
            instance = new ExecuteThread();
        }
        return instance;
    }

    public void startThread(Runnable runnable) {
        service.execute(runnable);
    }

    public void stopThread() {
        if (!service.isShutdown()) {
            service.shutdownNow();
        }
    }
}
