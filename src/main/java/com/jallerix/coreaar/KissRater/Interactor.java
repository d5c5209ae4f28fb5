package com.jallerix.coreaar.KissRater;

/**
 * A unit of background work, run by InteractorQueue on its worker thread.
 */
public abstract class Interactor implements Runnable {

    @Override
    public abstract void run();
}
