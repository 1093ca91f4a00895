package app.util;

import cn.jzvd.JZMediaSystem;

/**
 * kind 0 calls JZMediaSystem.f and any other value calls JZMediaSystem.m. The player is passed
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
                JZMediaSystem.f(player);
                return;
            default:
                JZMediaSystem.m(player);
                return;
        }
    }
}
