/*
 * Stand-in for PLDroidPlayer's PLVideoTextureView (the player is not served and is native): a
 * TextureView that plays the path with Android's MediaPlayer and reports to the PL listeners.
 */
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.pili.pldroid.player.IMediaController;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnPreparedListener;
import com.pili.pldroid.player.PLOnVideoSizeChangedListener;

public class PLVideoTextureView extends FrameLayout implements IMediaController.MediaPlayerControl {
    private final TextureView textureView;
    private MediaPlayer player;
    private Surface surface;
    private String path;
    private boolean prepared;
    private boolean startWhenPrepared;
    private int bufferPercent;
    private IMediaController controller;
    private PLOnInfoListener infoListener;
    private PLOnCompletionListener completionListener;
    private PLOnPreparedListener preparedListener;
    private PLOnVideoSizeChangedListener sizeListener;

    public PLVideoTextureView(Context context) {
        this(context, null);
    }

    public PLVideoTextureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PLVideoTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textureView = new TextureView(context);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                surface = new Surface(texture);
                if (player != null) player.setSurface(surface);
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                if (player != null) player.setSurface(null);
                surface = null;
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture texture) {
            }
        });
    }

    public void setVideoPath(String path) {
        this.path = path;
        openVideo();
    }

    /** Opens the path in a new MediaPlayer; the old one is released. */
    private void openVideo() {
        release();
        if (path == null || path.isEmpty()) return;
        MediaPlayer mp = new MediaPlayer();
        player = mp;
        try {
            mp.setDataSource(path);
        } catch (Exception e) {
            release();
            return;
        }
        if (surface != null) mp.setSurface(surface);
        final long openedAt = System.currentTimeMillis();
        mp.setOnPreparedListener(p -> {
            prepared = true;
            if (preparedListener != null) preparedListener.onPrepared((int) (System.currentTimeMillis() - openedAt));
            if (controller != null) controller.setMediaPlayer(this);
            if (startWhenPrepared) p.start();
        });
        mp.setOnCompletionListener(p -> {
            if (completionListener != null) completionListener.onCompletion();
        });
        mp.setOnInfoListener((p, what, extra) -> {
            if (infoListener != null) infoListener.onInfo(what, extra, null);
            return true;
        });
        mp.setOnVideoSizeChangedListener((p, w, h) -> {
            if (sizeListener != null) sizeListener.onVideoSizeChanged(w, h);
        });
        mp.setOnBufferingUpdateListener((p, percent) -> bufferPercent = percent);
        mp.prepareAsync();
    }

    private void release() {
        prepared = false;
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public void start() {
        startWhenPrepared = true;
        if (player == null) openVideo();
        else if (prepared) player.start();
    }

    @Override
    public void pause() {
        startWhenPrepared = false;
        if (prepared && player.isPlaying()) player.pause();
    }

    /** Stops and releases the player; start() opens the same path again. */
    public void stopPlayback() {
        startWhenPrepared = false;
        release();
    }

    @Override
    public boolean isPlaying() {
        return prepared && player.isPlaying();
    }

    @Override
    public long getDuration() {
        return prepared ? player.getDuration() : -1;
    }

    @Override
    public long getCurrentPosition() {
        return prepared ? player.getCurrentPosition() : 0;
    }

    @Override
    public void seekTo(long pos) {
        if (prepared) player.seekTo((int) pos);
    }

    @Override
    public int getBufferPercentage() {
        return bufferPercent;
    }

    public void setDisplayAspectRatio(int ratio) {
        // The ratio is ignored here, so the video fills the whole view, while PLDroidPlayer's view
        // sizes the picture by the chosen aspect-ratio mode.
        requestLayout();
    }

    public void setMediaController(IMediaController controller) {
        this.controller = controller;
        if (controller != null && prepared) controller.setMediaPlayer(this);
    }

    public void setOnInfoListener(PLOnInfoListener listener) {
        infoListener = listener;
    }

    public void setOnCompletionListener(PLOnCompletionListener listener) {
        completionListener = listener;
    }

    public void setOnPreparedListener(PLOnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnVideoSizeChangedListener(PLOnVideoSizeChangedListener listener) {
        sizeListener = listener;
    }
}
