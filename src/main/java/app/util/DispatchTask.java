/*
 * Runnable that carries one deferred action on two objects and performs it when run. kind picks
 * the action: releasing a player together with its thread, forwarding player, DRM or network
 * events, showing an error in a StateLayout, or reporting a selected date.
 */
package app.util;

import android.media.MediaPlayer;
import android.os.HandlerThread;

import cn.jzvd.JZMediaSystem;

import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.drm.DrmSessionEventListener;
import com.google.android.exoplayer2.util.NetworkTypeObserver;
import com.google.android.exoplayer2.video.VideoRendererEventListener;
import com.lxj.statelayout.StateLayout;
import com.dalrevo.guard.ui.DateRecyclerView;
import com.dalrevo.jzvd.JZMediaIjkLive;
import com.dalrevo.ui.calendar.util.DateBean;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * The types of first and second depend on kind and must match the casts below. Any other kind
 * takes the default branch and needs a JZMediaIjkLive and an IMediaPlayer.
 */
public final class DispatchTask implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public DispatchTask(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                MediaPlayer mediaPlayer = (MediaPlayer) this.first;
                // The surface is cleared before release, and the handler thread quits only after
                // the player has been released.
                mediaPlayer.setSurface(null);
                mediaPlayer.release();
                ((HandlerThread) this.second).quit();
                return;
            // Passes the decoder counters to the audio dispatcher's enabled. Kind 4 does the same
            // for video.
            case 1:
                ((AudioRendererEventListener.EventDispatcher) this.first).enabled((DecoderCounters) this.second);
                return;
            case 2:
                // Takes the window index and period id from the dispatcher in first and reports
                // loaded DRM keys for them to the listener in second.
                DrmSessionEventListener.EventDispatcher drm = (DrmSessionEventListener.EventDispatcher) this.first;
                ((DrmSessionEventListener) this.second).onDrmKeysLoaded(drm.windowIndex, drm.mediaPeriodId);
                return;
            // Reads the observer's network type when the task runs, not when it was built.
            case 3:
                ((NetworkTypeObserver.Listener) this.second).onNetworkTypeChanged(((NetworkTypeObserver) this.first).getNetworkType());
                return;
            case 4:
                ((VideoRendererEventListener.EventDispatcher) this.first).enabled((DecoderCounters) this.second);
                return;
            case 6:
                ((StateLayout) this.first).showError((String) this.second);
                return;
            case 7:
                DateRecyclerView dateRecyclerView = (DateRecyclerView) this.first;
                DateBean dateBean = (DateBean) this.second;
                // Throws NullPointerException if either object is null.
                Intrinsics.checkNotNullParameter(dateRecyclerView, "this$0");
                Intrinsics.checkNotNullParameter(dateBean, "$it");
                Function1<DateBean, Unit> oneArgFunction = dateRecyclerView.getDateSelectListener();
                // With no date select listener set, this kind does nothing.
                if (oneArgFunction != null) {
                    oneArgFunction.invoke(dateBean);
                    return;
                }
                return;
            case 8:
                JZMediaIjkLive.handlePlayerEvent((JZMediaIjkLive) this.first, (IMediaPlayer) this.second);
                return;
            case 9:
                // Hands the ijk player and its handler thread to JZMediaIjkLive for release.
                JZMediaIjkLive.releasePlayer((IjkMediaPlayer) this.first, (HandlerThread) this.second);
                return;
            // Kind 5 has no case and ends up here. This default makes the same call as kind 8.
            default:
                JZMediaIjkLive.handlePlayerEvent((JZMediaIjkLive) this.first, (IMediaPlayer) this.second);
    }
    }
}
