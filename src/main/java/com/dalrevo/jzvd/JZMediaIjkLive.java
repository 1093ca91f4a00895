/*
 * Plays live streams through IjkPlayer behind the JZVD media interface. A surface from the Jzvd's
 * texture view triggers prepare, which starts a fresh media HandlerThread and posts a task there
 * to build and configure the player. Player callbacks arrive off the main thread and are posted
 * through handler to the Jzvd. Pause and player release also run as tasks on the media thread. The
 * ijkMediaPlayer field and the static SAVED_SURFACE are the shared state, and release clears both,
 * so the next surface starts a new prepare.
 */
package com.dalrevo.jzvd;

import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Surface;

import app.util.DispatchTask;
import app.util.ProgressTask;

import cn.jzvd.JZMediaInterface;
import cn.jzvd.Jzvd;

import com.dalrevo.jzvd.utils.LogUtil;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.IjkTimedText;

/**
 * JZVD media interface for live streams on IjkPlayer: the player lives on its own media thread,
 * with low-latency options (hardware decode, small probe, bounded cache, RTSP over TCP), and every
 * player event is handed back to the Jzvd on the main thread.
 */
public class JZMediaIjkLive extends JZMediaInterface implements IMediaPlayer.OnPreparedListener,
        IMediaPlayer.OnVideoSizeChangedListener, IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener,
        IMediaPlayer.OnBufferingUpdateListener, IMediaPlayer.OnSeekCompleteListener,
        IMediaPlayer.OnTimedTextListener {

    /**
     * Null until the media-thread prepare task has built the player, and set back to null by
     * release. Every accessor below checks it, so calls made before preparing or after release do
     * nothing or return 0.
     */
    public IjkMediaPlayer ijkMediaPlayer;

    public JZMediaIjkLive(Jzvd jzvd) {
        super(jzvd);
    }

    /**
     * Options of a new player, applied before it prepares. Subclasses change the decoding.
     */
    public void initConfig() {
        // Runs on the media thread after the player is constructed and before setDataSource and
        // prepareAsync; the options only take effect when set before preparing.
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 1);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-hevc", 1);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 1);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-handle-resolution-change", 1);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 50);
        // With start-on-prepared 0 the player does not start itself once prepared; playback begins
        // only when start() is called.
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 48);
        // 1024 * 1024 gives a probe limit of 1,048,576 bytes, and max-buffer-size below uses the
        // same figure.
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "probesize", 1024 * 1024);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "fpsprobesize", 0);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzeduration", 100);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "max-buffer-size", 1024 * 1024);
        // 5 * 1000 gives 5000 for the largest cached duration.
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "max_cached_duration", 5 * 1000);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "infbuf", 1);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", 0);
        // The URL comes from the Jzvd's current data source, so a data source must be set before
        // preparing.
        String url = jzvd.jzDataSource.getCurrentUrl().toString();
        if (url.contains("rtsp") || url.contains("RTSP")) {
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "rtsp_transport", "tcp");
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "rtsp_flags", "prefer_tcp");
        }
    }

    @Override
    public void prepare() {
        // Hands any existing player to its old media thread first. A new thread and Handler are
        // then made for every prepare.
        release();
        mMediaHandlerThread = new HandlerThread("JZVD");
        mMediaHandlerThread.start();
        mMediaHandler = new Handler(mMediaHandlerThread.getLooper());
        // Bound to the looper of the thread calling prepare, so prepare must run on a thread with
        // a looper. Every player callback is posted through this handler.
        handler = new Handler();
        // The player is created and configured on the media thread, not on the caller's thread.
        mMediaHandler.post(new LiveTask(this, 0));
    }

    /**
     * Media thread: builds the player for the current URL and starts preparing it.
     */
    public static void callPrepare(JZMediaIjkLive live) {
        // Listeners are set before prepareAsync so no early prepared, error or size event is
        // missed.
        live.ijkMediaPlayer = new IjkMediaPlayer();
        live.initConfig();
        live.ijkMediaPlayer.setOnPreparedListener(live);
        live.ijkMediaPlayer.setOnVideoSizeChangedListener(live);
        live.ijkMediaPlayer.setOnCompletionListener(live);
        live.ijkMediaPlayer.setOnErrorListener(live);
        live.ijkMediaPlayer.setOnInfoListener(live);
        live.ijkMediaPlayer.setOnBufferingUpdateListener(live);
        live.ijkMediaPlayer.setOnSeekCompleteListener(live);
        live.ijkMediaPlayer.setOnTimedTextListener(live);
        try {
            live.ijkMediaPlayer.setDataSource(live.jzvd.jzDataSource.getCurrentUrl().toString());
            live.ijkMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            live.ijkMediaPlayer.setScreenOnWhilePlaying(true);
            live.ijkMediaPlayer.prepareAsync();
            // The surface is built from the current SurfaceTexture of the Jzvd's texture view. Any
            // exception above is only logged, and the Jzvd receives no error callback for it.
            live.ijkMediaPlayer.setSurface(new Surface(live.jzvd.textureView.getSurfaceTexture()));
        } catch (Exception e) {
            LogUtil.e("JZMediaIjkLive prepare : " + e);
        }
    }

    /**
     * Checks for null because release may have cleared the field between posting this task and
     * running it.
     */
    public static void callPause(JZMediaIjkLive live) {
        if (live.ijkMediaPlayer != null) {
            live.ijkMediaPlayer.pause();
        }
    }

    public static void callRelease(JZMediaIjkLive live) {
        live.release();
    }

    /**
     * Media thread: frees a player that release() has already detached from this interface.
     */
    public static void releasePlayer(IjkMediaPlayer player, HandlerThread thread) {
        // The surface is detached before the player is released. The thread is quit last, so its
        // looper stops once this message returns.
        player.setSurface(null);
        player.release();
        thread.quit();
    }

    /**
     * Reads the size from the player itself instead of from callback arguments.
     */
    public static void handlePlayerEvent(JZMediaIjkLive live, IMediaPlayer mp) {
        live.jzvd.onVideoSizeChanged(mp.getVideoWidth(), mp.getVideoHeight());
    }

    public static void callSetVideoSize(JZMediaIjkLive live, int width, int height) {
        live.jzvd.onVideoSizeChanged(width, height);
    }

    public static void callNotifyVideoSize(JZMediaIjkLive live, int width, int height) {
        live.jzvd.textureView.setVideoSize(width, height);
    }

    public static void callSetBufferProgress(JZMediaIjkLive live, int percent) {
        live.jzvd.setBufferProgress(percent);
    }

    public static void postInfoEvent(JZMediaIjkLive live, int what, int extra) {
        live.jzvd.onInfo(what, extra);
    }

    @Override
    public void start() {
        // Runs directly on the calling thread, unlike pause, which is posted to the media thread.
        if (ijkMediaPlayer != null) {
            ijkMediaPlayer.start();
        }
    }

    @Override
    public void pause() {
        // Does nothing when no media thread has been set up yet, i.e. before the first prepare.
        if (mMediaHandler != null) {
            mMediaHandler.post(new IjkPlayerTask(this, 1));
        }
    }

    @Override
    public boolean isPlaying() {
        return ijkMediaPlayer != null && ijkMediaPlayer.isPlaying();
    }

    @Override
    public void seekTo(long time) {
        if (ijkMediaPlayer != null) {
            ijkMediaPlayer.seekTo(time);
        }
    }

    @Override
    public void release() {
        // Acts only when a player exists. Clearing the static SAVED_SURFACE makes the next
        // onSurfaceTextureAvailable prepare again. The field is nulled at once, so later calls see
        // no player while the media thread frees the old one.
        if (mMediaHandler != null && mMediaHandlerThread != null && ijkMediaPlayer != null) {
            JZMediaInterface.SAVED_SURFACE = null;
            mMediaHandler.post(new DispatchTask(9, ijkMediaPlayer, mMediaHandlerThread));
            ijkMediaPlayer = null;
        }
    }

    @Override
    public long getCurrentPosition() {
        return ijkMediaPlayer != null ? ijkMediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public long getDuration() {
        return ijkMediaPlayer != null ? ijkMediaPlayer.getDuration() : 0;
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        if (ijkMediaPlayer != null) {
            ijkMediaPlayer.setVolume(leftVolume, rightVolume);
        }
    }

    @Override
    public void setSpeed(float speed) {
        if (ijkMediaPlayer != null) {
            ijkMediaPlayer.setSpeed(speed);
        }
    }

    @Override
    public void setSurface(Surface surface) {
        if (ijkMediaPlayer != null) {
            ijkMediaPlayer.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // The first surface starts the player; a later one (after fullscreen) reuses the saved one.
        if (SAVED_SURFACE == null) {
            SAVED_SURFACE = surface;
            prepare();
        } else {
            jzvd.textureView.setSurfaceTexture(SAVED_SURFACE);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning false tells the TextureView not to release the SurfaceTexture, so it stays
        // usable as SAVED_SURFACE.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        // IjkPlayer reports from its own threads; posting to handler delivers each Jzvd callback
        // on the thread that called prepare.
        handler.post(() -> jzvd.onPrepared());
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen) {
        handler.post(new DispatchTask(8, this, mp));
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        handler.post(() -> jzvd.onCompletion());
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        handler.post(() -> jzvd.onError(what, extra));
        // The error is reported to the Jzvd on the handler thread; this method returns true
        // without waiting for it.
        return true;
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        handler.post(new ProgressTask(this, what, extra, 1));
        return false;
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer mp, int percent) {
        // The buffering percentage goes to the Jzvd through a posted task, like the other
        // callbacks.
        handler.post(new MediaDispatchTask(this, percent, 2));
    }

    @Override
    public void onSeekComplete(IMediaPlayer mp) {
        handler.post(() -> jzvd.onSeekComplete());
    }

    @Override
    public void onTimedText(IMediaPlayer mp, IjkTimedText text) {
    }
}
