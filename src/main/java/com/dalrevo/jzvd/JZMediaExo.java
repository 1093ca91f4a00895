/*
 * Adapts an ExoPlayer to the Jzvd media interface, translating the widget's play, pause, seek,
 * volume and speed calls into player calls and the player's callbacks into Jzvd state changes.
 * prepare() first releases any earlier player, then posts the player's construction to a
 * main-looper handler, so the player field stays null and every other method is a no-op until that
 * runnable has run. Player events are relayed to Jzvd through the inherited handler, which is
 * bound to the thread that called prepare(). Buffering progress is polled by a self-reposting
 * task, and the static SAVED_SURFACE decides whether a newly available texture triggers prepare()
 * or just gets the saved one reattached.
 */
package com.dalrevo.jzvd;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Surface;
import android.view.TextureView;

import androidx.annotation.NonNull;

import cn.jzvd.JZMediaInterface;
import cn.jzvd.Jzvd;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.util.EventLogger;
import com.google.android.exoplayer2.video.VideoSize;
import com.dalrevo.jzvd.utils.LogUtil;

public class JZMediaExo extends JZMediaInterface implements Player.Listener {
    private final String TAG = "zcc-JZMediaExo";

    private static final boolean isRunOnMain = true;
    /**
     * Buffer-progress poller created by each prepare(); it is posted when the player enters
     * STATE_BUFFERING and it reposts itself through this field.
     */
    private Runnable callback;
    /**
     * Last time passed to seekTo, starting at 0; it is used with the current position to drop
     * repeated seeks.
     */
    private long previousSeek = 0;
    private ExoPlayer exoPlayer;

    /**
     * Returns null until prepare's posted runnable has built the player, and again after
     * release().
     */
    public ExoPlayer getExoPlayer() {
        return exoPlayer;
    }

    public JZMediaExo(Jzvd jzvd) {
        super(jzvd);
    }

    @Override
    public void start() {
        if (exoPlayer != null) {
            exoPlayer.play();
        }
    }

    @Override
    public void pause() {
        if (exoPlayer != null) {
            exoPlayer.pause();
        }
    }

    @Override
    public boolean isPlaying() {
        if (exoPlayer != null) {
            // Reports the play-when-ready flag, not whether frames are advancing, so it is already
            // true while the first buffering runs after prepare().
            return exoPlayer.getPlayWhenReady();
        }
        return false;
    }

    @Override
    public void prepare() {
        LogUtil.e("prepare");
        Context context = jzvd.getContext();
        // Releasing first stops pending callbacks and frees any earlier player, and it clears
        // SAVED_SURFACE, so calling prepare() again does not keep two players alive.
        release();

        // The player is built and driven on the main looper, which also becomes the thread its
        // listener callbacks arrive on.
        mMediaHandler = new Handler(context.getMainLooper());
        // A no-argument Handler takes the calling thread's Looper, so prepare() must be called
        // from a thread that has one; all Jzvd notifications are posted here.
        handler = new Handler();

        Runnable runnable = () -> {
            BandwidthMeter bandwidthMeter = DefaultBandwidthMeter.getSingletonInstance(context);
            DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
            // The builder rejects a playback threshold above the minimum or a minimum above the
            // maximum; 1000 ≤ 2000 ≤ 3000 holds for these values.
            DefaultLoadControl.Builder loadControlBuilder = new DefaultLoadControl.Builder()
                    .setBufferDurationsMs(
                            2000,  //最小缓冲时长
                            3000,  //最大缓冲时长
                            1000,  //播放前需要的缓冲时长
                            1000   //之前停止后需要重新缓冲的时长
                    );
            exoPlayer = new ExoPlayer.Builder(context)
                    .setMediaSourceFactory(new DefaultMediaSourceFactory(context, extractorsFactory))
                    .setLoadControl(loadControlBuilder.build()).build();

            // Falls back to an empty string when the widget, its data source or its current URL is
            // null.
            String url = "";
            if (jzvd != null && jzvd.jzDataSource != null && jzvd.jzDataSource.getCurrentUrl() != null) {
                url = jzvd.jzDataSource.getCurrentUrl().toString();
            }
            MediaItem mediaItem = MediaItem.fromUri(url);
            exoPlayer.setMediaItem(mediaItem);
            exoPlayer.prepare();
            // Playback starts by itself once enough data is buffered, so no separate start() call
            // is needed after prepare().
            exoPlayer.setPlayWhenReady(true);
            exoPlayer.setRepeatMode(jzvd.jzDataSource.looping ? Player.REPEAT_MODE_ALL : Player.REPEAT_MODE_OFF);

            exoPlayer.addListener(this);
            exoPlayer.addAnalyticsListener(new EventLogger(new DefaultTrackSelector(context)));
            exoPlayer.addAnalyticsListener(new AnalyticsListener() {
            });
            callback = new BufferingUpdateTask();
            // The surface is bound here only if the texture already has a SurfaceTexture;
            // otherwise setSurface() must supply one after the player exists.
            TextureView textureView = jzvd.textureView;
            if (textureView != null) {
                SurfaceTexture surfaceTexture = textureView.getSurfaceTexture();
                if (surfaceTexture != null) {
                    exoPlayer.setVideoSurface(new Surface(surfaceTexture));
                }
            }
        };
        // Everything above runs later on the main thread, so calls made before then find the
        // player null and do nothing.
        mMediaHandler.post(runnable);
    }

    @Override
    public void seekTo(long time) {
        // A repeated seek to the same time is ignored while the player still stands there (a new
        // player, or playback that moved on, takes it). A first seek to 0 on a new player is
        // ignored too, since previousSeek starts at 0.
        if (exoPlayer != null && (time != previousSeek || time != exoPlayer.getCurrentPosition())) {
            // A seek at or past the buffered end needs new data, so the widget shows its preparing
            // state; with 5000 ms buffered, a seek to 8000 does this and a seek to 3000 does not.
            if (time >= exoPlayer.getBufferedPosition()) {
                jzvd.onStatePreparingPlaying();
            }
            exoPlayer.seekTo(time);
            previousSeek = time;
            jzvd.seekToInAdvance = time;
        }
    }

    @Override
    public void release() {
        try {
            Handler handler = this.handler;
            if (handler != null) {
                // Dropping all queued callbacks stops the buffer poller and any pending Jzvd
                // notifications from firing against a released player.
                handler.removeCallbacksAndMessages(null);
            }
            // With SAVED_SURFACE cleared, the next onSurfaceTextureAvailable runs prepare() again
            // instead of reattaching an old texture.
            SAVED_SURFACE = null;
            if (exoPlayer != null) {
                exoPlayer.release();
                exoPlayer = null;
            }
        } catch (Exception e) {
            LogUtil.e(" release Exception: " + e.getMessage());
        }
    }

    @Override
    public long getCurrentPosition() {
        if (exoPlayer != null) {
            return exoPlayer.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public long getDuration() {
        if (exoPlayer != null) {
            // ExoPlayer returns C.TIME_UNSET while the duration is still unknown, so callers may
            // see that value rather than 0.
            return exoPlayer.getDuration();
        }
        return 0;
    }

    @Override
    public void setSurface(Surface surface) {
        if (exoPlayer != null) {
            exoPlayer.setVideoSurface(surface);
        } else {
            LogUtil.e("ExoPlayer is null");
        }
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        if (exoPlayer != null) {
            // ExoPlayer has a single volume, so the second call overrides the first; (0.2, 0.8)
            // leaves the volume at 0.8.
            exoPlayer.setVolume(leftVolume);
            exoPlayer.setVolume(rightVolume);
        }
    }

    @Override
    public void setSpeed(float speed) {
        if (exoPlayer != null) {
            // Pitch stays at 1.0, so only the playback rate changes.
            PlaybackParameters playbackParams = new PlaybackParameters(speed, 1.0f);
            exoPlayer.setPlaybackParameters(playbackParams);
        }
    }

    public float getSpeed() {
        if (exoPlayer != null) {
            return exoPlayer.getPlaybackParameters().speed;
        }
        return 1;
    }

    @Override
    public void onPlaybackStateChanged(int playbackState) {
        Player.Listener.super.onPlaybackStateChanged(playbackState);
        if (playbackState == Player.STATE_IDLE) {
            LogUtil.e("onPlaybackStateChanged   STATE_IDLE");
        } else if (playbackState == Player.STATE_BUFFERING) {
            LogUtil.e("onPlaybackStateChanged   STATE_BUFFERING");
            // The preparing state is set directly on the callback thread, and the buffer poller is
            // started alongside it.
            jzvd.onStatePreparingPlaying();
            // 开始缓冲
            if (handler != null) {
                handler.post(callback);
            }
        } else if (playbackState == Player.STATE_READY) {
            LogUtil.e("onPlaybackStateChanged   STATE_READY");
            // 可以继续播放了
            if (handler != null) {
                // Posted rather than called directly, so it runs after any Jzvd notifications
                // already queued on the handler.
                handler.post(() -> jzvd.onStatePlaying());
            }
        } else if (playbackState == Player.STATE_ENDED) {
            LogUtil.e("onPlaybackStateChanged   STATE_ENDED");
            jzvd.onCompletion();
        }
    }

    @Override
    public void onVideoSizeChanged(@NonNull VideoSize videoSize) {
        float pixelWidthHeightRatio = videoSize.pixelWidthHeightRatio;
        LogUtil.e("onVideoSizeChanged  pixelWidthHeightRatio = " + pixelWidthHeightRatio);
        LogUtil.e("onVideoSizeChanged  width = " + videoSize.width);
        LogUtil.e("onVideoSizeChanged  height = " + videoSize.height);
        if (handler != null) {
            // The width is scaled by the pixel aspect ratio to get the display width; 720x576 with
            // a ratio of 1.422 gives (int) 1023.84 = 1023 by 576.
            handler.post(() -> jzvd.onVideoSizeChanged((int) (pixelWidthHeightRatio * videoSize.width), videoSize.height));
        }
    }

    @Override
    public void onRenderedFirstFrame() {
        LogUtil.e("onRenderedFirstFrame");
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        LogUtil.e("onSurfaceTextureAvailable");
        if (JZMediaInterface.SAVED_SURFACE == null) {
            // prepare() clears SAVED_SURFACE through release(), so the texture has to be saved
            // after it returns, not before.
            prepare();
            JZMediaInterface.SAVED_SURFACE = surface;
        } else {
            // A later texture view gets the saved SurfaceTexture back, keeping the surface the
            // player already renders into.
            jzvd.textureView.setSurfaceTexture(JZMediaInterface.SAVED_SURFACE);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning false keeps Android from releasing the SurfaceTexture, so the saved one stays
        // usable for reattaching.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    @Override
    public void onIsLoadingChanged(boolean isLoading) {
        Player.Listener.super.onIsLoadingChanged(isLoading);
    }

    @Override
    public void onTimelineChanged(@NonNull Timeline timeline, int reason) {
        Player.Listener.super.onTimelineChanged(timeline, reason);
        if (timeline.isEmpty()) {

        }
    }

    @Override
    public void onPlayerError(@NonNull PlaybackException error) {
        String content = "onPlayerError ->> code:" + error.errorCode + " msg:" + error.getMessage() + " name:" + error.getErrorCodeName();
        LogUtil.e(content);
        if(handler != null){
            // The player's error code is passed on together with the fixed extra value 888.
            handler.post(()->jzvd.onError(error.errorCode, 888));
        }
    }

    public class BufferingUpdateTask implements Runnable {
        private BufferingUpdateTask() {
        }

        @Override
        public void run() {
            // Once the player is gone the task stops rescheduling itself, which ends the polling
            // loop.
            if (exoPlayer != null) {
                int percent = exoPlayer.getBufferedPercentage();
                // The percentage is handed on in a MediaDispatchTask that carries this task,
                // rather than sent to the widget here.
                handler.post(new MediaDispatchTask(this, percent, 0));
                if (percent < 100) {
                    // Polls every 300 ms while below 100 percent; at 100 it removes any queued
                    // copy, so exactly one loop runs until buffering completes.
                    handler.postDelayed(callback, 300);
                } else {
                    handler.removeCallbacks(callback);
                }
            }
        }

        /**
         * Sends the percentage to the owning player's widget; the static form takes the task
         * explicitly to reach its outer instance.
         */
        public static void callSetBufferProgress(BufferingUpdateTask update, int percent) {
            update.outer().jzvd.setBufferProgress(percent);
        }

        private JZMediaExo outer() {
            return JZMediaExo.this;
        }
    }

    private static void releaseAndQuit(ExoPlayer player, HandlerThread thread) {
        player.release();
        thread.quit();
    }

    @Override
    public void onPositionDiscontinuity(@NonNull Player.PositionInfo oldPosition, @NonNull Player.PositionInfo newPosition, int reason) {
        LogUtil.e("onPositionDiscontinuity reason : " + reason);
        // Only user-requested seeks notify the widget; automatic transitions, such as a loop
        // wrapping around, are ignored.
        if (reason == Player.DISCONTINUITY_REASON_SEEK) {
            if (handler != null) {
                handler.post(() -> jzvd.onSeekComplete());
            }
        }
    }
}
