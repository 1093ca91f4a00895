package app.util;

import cn.jzvd.JZMediaSystem;

/**
 * kind 0 calls JZMediaSystem.h and any other value calls JZMediaSystem.j, both on the same player.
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
                JZMediaSystem.h(player);
                return;
            default:
                JZMediaSystem.j(player);
        }
    }
}
