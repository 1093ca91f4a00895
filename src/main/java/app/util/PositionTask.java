/*
 * Runnable that seeks a player to a stored position. kind chooses the target: the MediaPlayer
 * inside a JZMediaSystem for 0, or a ZccPlaybackVideo otherwise.
 */
package app.util;

import cn.jzvd.JZMediaSystem;

import com.dalrevo.guard.ui.ZccPlaybackVideo;

public final class PositionTask implements Runnable {
    public final int kind;
    public final Object target;
    public final long position;

    public PositionTask(Object target, long position, int kind) {
        this.kind = kind;
        this.target = target;
        this.position = position;
    }

    @Override
    public final void run() {
        switch (kind) {
            // position is narrowed to int, so it must fit in an int. Larger values wrap around.
            case 0:
                ((JZMediaSystem) target).mediaPlayer.seekTo((int) position);
                return;
            default:
                ((ZccPlaybackVideo) target).seekTo(position);
        }
    }
}
