package com.dalrevo.jzvd;

/**
 * Runs a JZMediaIjk callback selected by mode.
 */
public final class IjkPlayerTask implements Runnable {
    public final JZMediaIjk player;
    public final int mode;

    public IjkPlayerTask(final JZMediaIjk player, final int mode) {
        this.mode = mode;
        this.player = player;
    }

    @Override
    public final void run() {
        // Mode 0 prepares and 1 pauses. Any other value releases the player, so an unknown mode is
        // not harmless.
        switch (this.mode) {
            case 0:
            	JZMediaIjk.callPrepare(this.player);
                break;
            case 1:
            	JZMediaIjk.callPause(this.player);
                break;
           default:  
               JZMediaIjk.callRelease(this.player);
                 break;
        }
        return;
    }
}
