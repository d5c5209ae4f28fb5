/*
 * Each initialize call replaces the shared instance. perform hands an interactor to one daemon
 * thread, so interactors run in submission order and never overlap. Any reporting of results is
 * left to the interactor itself.
 */
package com.jallerix.coreaar.KissRater;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs interactors one after another on a single background thread.
 */
public class InteractorQueue {

    public static InteractorQueue shared;

    public static void initialize() {
        shared = new InteractorQueue();
    }

    private final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "InteractorQueue");
            thread.setDaemon(true);
            return thread;
        }
    });

    /**
     * Returns at once, and the interactor runs later on the worker thread.
     */
    public void perform(Interactor interactor) {
        executor.execute(interactor);
    }
}
