package com.dalrevo.jzvd;

/**
 * Runs a JZMediaIjk callback taking two values, selected by mode.
 */
public final class IjkPairTask implements Runnable {
    public final JZMediaIjk player;
    public final int width;
    public final int height;
    public final int mode;

    public IjkPairTask(final JZMediaIjk player, final int width, final int height, final int mode) {
        this.mode = mode;
        this.player = player;
        this.width = width;
        this.height = height;
    }

    @Override
    public final void run() {
        // Mode 0 sets the video size. Every other mode notifies it. width and height pass through
        // unchanged.
        switch (this.mode) {
            case 0:
            	JZMediaIjk.callSetVideoSize(this.player, this.width, this.height);
                break;
            default:
            	JZMediaIjk.callNotifyVideoSize(this.player, this.width, this.height);
                break;
        }
        return;
    }
}
