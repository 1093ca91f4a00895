/*
 * Receives completion and info callbacks from an IJK media player for an IjkPlayerCore. Completion
 * is only logged.
 */
package app.player;

import app.util.Logger;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public final class MediaPlayerListener
        implements IMediaPlayer.OnCompletionListener, IMediaPlayer.OnInfoListener {

    public final IjkPlayerCore owner;

    public MediaPlayerListener(IjkPlayerCore ijkPlayerCore) {
        this.owner = ijkPlayerCore;
    }

    @Override
    public final void onCompletion(IMediaPlayer iMediaPlayer) {
        Logger.log(" ijkMediaPlayer  --->>> onComplete ");
    }

    @Override
    public final boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
        // Reports every info event as handled without looking at what or extra.
        return true;
    }
}
