/*
 * Runnable that delivers an error event with two int codes. Kind 0 calls onError on the target's
 * jzvd. Any other kind passes the codes to JZMediaIjkBase.postErrorEvent.
 */
package app.util;

import cn.jzvd.JZMediaInterface;

import com.dalrevo.jzvd.useless.JZMediaIjkBase;

public final class SeekTask implements Runnable {
    public final int kind;
    /**
     * Must be a JZMediaIjkBase for every kind other than 0, or the cast throws.
     */
    public final JZMediaInterface target;
    public final int arg1;
    public final int arg2;

    public SeekTask(JZMediaInterface target, int arg1, int arg2, int kind) {
        this.kind = kind;
        this.target = target;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                target.jzvd.onError(arg1, arg2);
                return;
            default:
                JZMediaIjkBase.postErrorEvent((JZMediaIjkBase) target, arg1, arg2);
                return;
        }
    }
}
