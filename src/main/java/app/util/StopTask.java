package app.util;

import cn.jzvd.JZMediaSystem;

/**
 * kind 0 pauses the player and any other value reports a finished seek. The player is passed
 * unchanged.
 */
public final class StopTask implements Runnable {
    public final int kind;
    public final JZMediaSystem player;

    public StopTask(JZMediaSystem mediaSystem, int kind) {
        this.kind = kind;
        this.player = mediaSystem;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                player.mediaPlayer.pause();
                return;
            default:
                player.jzvd.onSeekComplete();
                return;
        }
    }
}
