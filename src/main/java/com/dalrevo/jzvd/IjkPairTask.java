/*
 * Defers a video size callback on JZMediaIjkLive into a Runnable. The player, width and height are
 * fixed at construction, so the call uses the values captured then.
 */
package com.dalrevo.jzvd;

/**
 * Runs a JZMediaIjkLive callback taking two values, selected by mode.
 */
public final class IjkPairTask implements Runnable {
    public final JZMediaIjkLive player;
    public final int width;
    public final int height;
    public final int mode;

    public IjkPairTask(final JZMediaIjkLive player, final int width, final int height, final int mode) {
        this.mode = mode;
        this.player = player;
        this.width = width;
        this.height = height;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
            	JZMediaIjkLive.callSetVideoSize(this.player, this.width, this.height);
                break;
            // Any mode other than 0, including negative or unexpected values, takes the notify
            // path.
            default:
            	JZMediaIjkLive.callNotifyVideoSize(this.player, this.width, this.height);
                break;
        }
        return;
    }
}
