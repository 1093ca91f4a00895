/*
 * Wraps a lifecycle call on a JZMediaIjkLive player in a Runnable. The mode fixed at construction
 * chooses prepare, pause or release when the task runs.
 */
package com.dalrevo.jzvd;

/**
 * Runs a JZMediaIjkLive callback selected by mode.
 */
public final class IjkPlayerTask implements Runnable {
    public final JZMediaIjkLive player;
    public final int mode;

    public IjkPlayerTask(final JZMediaIjkLive player, final int mode) {
        this.mode = mode;
        this.player = player;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
            	JZMediaIjkLive.callPrepare(this.player);
                break;
            case 1:
            	JZMediaIjkLive.callPause(this.player);
                break;
           // Every mode other than 0 and 1 goes to release, so an unexpected value triggers a
           // release rather than being ignored.
           default:  
               JZMediaIjkLive.callRelease(this.player);
                 break;
        }
        return;
    }
}
