/*
 * Runnable that reports a video size change with two int values. Kind 0 calls onVideoSizeChanged
 * on the target's jzvd. Any other kind passes them to JZMediaIjkBase.postSizeEvent.
 */
package app.util;

import cn.jzvd.JZMediaInterface;

import com.dalrevo.jzvd.useless.JZMediaIjkBase;

public final class SetSizeTask implements Runnable {
    public final int kind;
    /**
     * Must be a JZMediaIjkBase for every kind other than 0, or the cast throws.
     */
    public final JZMediaInterface target;
    public final int arg1;
    public final int arg2;

    public SetSizeTask(JZMediaInterface target, int arg1, int arg2, int kind) {
        this.kind = kind;
        this.target = target;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                target.jzvd.onVideoSizeChanged(arg1, arg2);
                return;
            default:
                JZMediaIjkBase.postSizeEvent((JZMediaIjkBase) target, arg1, arg2);
                return;
        }
    }
}
