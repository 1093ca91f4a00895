/*
 * Gives JZMediaIjkLive variants static helpers that pass player events to the Jzvd.
 * postPlayerEvent and postSizeEvent reuse the parent's size forwarding. postErrorEvent calls
 * onError directly on whatever thread runs it.
 */
package com.dalrevo.jzvd.useless;

import cn.jzvd.Jzvd;

import com.dalrevo.jzvd.JZMediaIjkLive;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Base of the IjkPlayer variants that only change the options (initConfig) or the prepare step.
 */
public class JZMediaIjkBase extends JZMediaIjkLive {

    public JZMediaIjkBase(Jzvd jzvd) {
        super(jzvd);
    }

    public static void postPlayerEvent(JZMediaIjkBase base, IMediaPlayer mp) {
        handlePlayerEvent(base, mp);
    }

    public static void postErrorEvent(JZMediaIjkBase base, int what, int extra) {
        // Not posted through handler, so the caller decides which thread reaches the Jzvd.
        base.jzvd.onError(what, extra);
    }

    public static void postSizeEvent(JZMediaIjkBase base, int width, int height) {
        callSetVideoSize(base, width, height);
    }
}
