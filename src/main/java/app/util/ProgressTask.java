package app.util;

import app.util.b_2;

import cn.jzvd.JZMediaSystem;

import com.dalrevo.jzvd.JZMediaIjkLive;

/**
 * kind 0 expects a JZMediaSystem target. Any other kind expects a JZMediaIjkLive, and the wrong
 * type fails only when run.
 */
public final class ProgressTask implements Runnable {
    public final int kind;
    public final b_2 target;
    public final int arg1;
    public final int arg2;

    public ProgressTask(b_2 til, int i, int i2, int kind) {
        this.kind = kind;
        this.target = til;
        this.arg1 = i;
        this.arg2 = i2;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                JZMediaSystem.e((JZMediaSystem) target, arg1, arg2);
                return;
            default:
                JZMediaIjkLive.postProgressEvent((JZMediaIjkLive) target, arg1, arg2);
                return;
        }
    }
}
