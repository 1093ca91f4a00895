package com.dalrevo.jzvd;

/**
 * Forwards a buffering progress value to the player selected by mode.
 */
public final class MediaDispatchTask implements Runnable {
    public final Object target;
    public final int arg;
    public final int mode;

    public MediaDispatchTask(final Object target, final int arg, final int mode) {
        this.mode = mode;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public final void run() {
        // Mode 0 needs a JZMediaExo.BufferingUpdateTask target and mode 1 a JZMediaIjkLive. Any other
        // mode casts to JZMediaIjkLive, so a mismatched target throws ClassCastException.
        switch (this.mode) {
            case 0:
                JZMediaExo.BufferingUpdateTask.callSetBufferProgress((JZMediaExo.BufferingUpdateTask) this.target, this.arg);
                break;
            case 1:
            	JZMediaIjkLive.callSetBufferProgress((JZMediaIjkLive) this.target, this.arg);
                 break;
            
           default:  
        	   JZMediaIjkLive.callSetBufferProgress((JZMediaIjkLive) this.target, this.arg);
                 break;
        }
        return;
    }
}
