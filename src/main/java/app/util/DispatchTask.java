package app.util;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.HandlerThread;

import cn.jzvd.JZMediaSystem;

import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.drm.DrmSessionEventListener;
import com.google.android.exoplayer2.util.NetworkTypeObserver;
import com.google.android.exoplayer2.video.VideoRendererEventListener;
import com.google.android.exoplayer2.video.spherical.SphericalGLSurfaceView;
import com.lxj.statelayout.StateLayout;
import com.dalrevo.guard.ui.DateRecyclerView;
import com.dalrevo.jzvd.JZMediaIjk;
import com.dalrevo.jzvd.useless.JZMediaIjkBase;
import com.dalrevo.ui.calendar.util.DateBean;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

import app.function.l_2;

import w2.i_2;

/**
 * The types of first and second depend on kind and must match the casts below. Any kind outside 0
 * to 9 takes the default branch and needs a JZMediaIjkBase and an IMediaPlayer.
 */
public final class DispatchTask implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public DispatchTask(int kind, Object obj, Object obj2) {
        this.kind = kind;
        this.first = obj;
        this.second = obj2;
    }

    @Override
    public final void run() {
        // A mismatched pair fails with a ClassCastException on the thread that runs this task, not
        // where it was posted.
        switch (kind) {
            case 0:
                JZMediaSystem.c((MediaPlayer) this.first, (HandlerThread) this.second);
                return;
            case 1:
                AudioRendererEventListener.EventDispatcher.j((AudioRendererEventListener.EventDispatcher) this.first, (DecoderCounters) this.second);
                return;
            case 2:
                DrmSessionEventListener.EventDispatcher.b((DrmSessionEventListener.EventDispatcher) this.first, (DrmSessionEventListener) this.second);
                return;
            case 3:
                NetworkTypeObserver.a((NetworkTypeObserver) this.first, (NetworkTypeObserver.Listener) this.second);
                return;
            case 4:
                VideoRendererEventListener.EventDispatcher.a((VideoRendererEventListener.EventDispatcher) this.first, (DecoderCounters) this.second);
                return;
            case 5:
                SphericalGLSurfaceView.a((SphericalGLSurfaceView) this.first, (SurfaceTexture) this.second);
                return;
            case 6:
                StateLayout.h((StateLayout) this.first, (String) this.second);
                return;
            case 7:
                // Delivers the tapped date to dateSelectListener. Nothing happens if no listener
                // is set.
                DateRecyclerView dateRecyclerView = (DateRecyclerView) this.first;
                DateBean dateBean = (DateBean) this.second;
                i_2.f(dateRecyclerView, "this$0");
                i_2.f(dateBean, "$it");
                l_2 oneArgFunction = dateRecyclerView.dateSelectListener;
                if (oneArgFunction != null) {
                    oneArgFunction.invoke(dateBean);
                    return;
                }
                return;
            case 8:
                JZMediaIjk.handlePlayerEvent((JZMediaIjk) this.first, (IMediaPlayer) this.second);
                return;
            case 9:
                JZMediaIjk.releasePlayer((IjkMediaPlayer) this.first, (HandlerThread) this.second);
                return;
            default:
                JZMediaIjkBase.postPlayerEvent((JZMediaIjkBase) this.first, (IMediaPlayer) this.second);
    }
    }
}
