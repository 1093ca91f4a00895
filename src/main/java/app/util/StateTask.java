package app.util;

import cn.jzvd.JZMediaSystem;

/**
 * kind 0 reports the player prepared and any other value reports it completed, both on the same player.
 */
public final class StateTask implements Runnable {
    public final int kind;
    public final JZMediaSystem player;

    public StateTask(JZMediaSystem playerSystem, int kind) {
        this.kind = kind;
        this.player = playerSystem;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                player.jzvd.onPrepared();
                return;
            default:
                player.jzvd.onCompletion();
        }
    }
}
