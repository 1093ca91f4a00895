/*
 * Combines a video view, a lite media controller, a cover image and a play button, inflated from
 * one layout, into a single frame that plays either video or music. initView wires the controller
 * and listeners once, from every constructor. play then pauses the current stream, applies an
 * optional cache directory, sets the new path, and shows or hides the cover and button according
 * to whether playback is running. The music flag set in play is shared with setCoverUrl and the
 * controller, so the cover can stay up during audio. Progress reaches a PlayListener through the
 * info callback.
 */
package com.dalrevo.plplayer;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dalrevo.guard.R;
import com.dalrevo.plplayer.controller.MediaControllerLite;

import h0.f_2;
import h0.i_2;
import h0.j_2;
import h0.m_2;

import listeners.CustomVideoClickListener;

public class CustomPLVideoView extends FrameLayout {
    public ImageView coverImage;
    public ImageView playButton;
    public MyPLVideoView videoView;
    public MediaControllerLite mediaController;
    /**
     * Each play call overwrites this flag. When it is true, the cover image is left visible while
     * playing.
     */
    public boolean music = false;
    public PlayListener playListener;
    /**
     * A null or empty value leaves the player's AV options untouched in play. setCacheDir must run
     * before play for the directory to be used.
     */
    public String cacheDir = null;

    public CustomPLVideoView(Context context) {
        super(context);
        initView(context);
    }

    public CustomPLVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CustomPLVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Visibility follows only isPlaying at call time. While playing, the button hides, and the
     * cover also hides unless music is set. Otherwise both are shown.
     */
    private void setCoverUrl(String url) {
        if (videoView.isPlaying()) {
            if (!music) {
                coverImage.setVisibility(GONE);
            }
            playButton.setVisibility(GONE);
        } else {
            coverImage.setVisibility(VISIBLE);
            playButton.setVisibility(VISIBLE);
        }
    }

    public final void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_custom_plvideoview, this, true);
        coverImage = (ImageView) findViewById(R.id.iv_cover);
        playButton = (ImageView) findViewById(R.id.iv_play);
        videoView = (MyPLVideoView) findViewById(R.id.pl_video_view);
        mediaController = (MediaControllerLite) findViewById(R.id.controller);
        // The controller is attached to the video view and then handed the cover and play button
        // to manage. Its third view slot is left null here.
        videoView.setMediaController(mediaController);
        mediaController.setViews(coverImage, playButton, null);
        videoView.setOnClickListener(new CustomVideoClickListener(this));
        videoView.setOnVideoSizeChangedListener(new m_2() {
        });
        videoView.setOnInfoListener(new i_2() {
            @Override
            public void a(int what, int extra, Object extraObject) {
                // info 10004 carries milliseconds, passed on in seconds
                if (playListener != null && 10004 == what) {
                    // Integer division truncates, so an extra of 2500 ms reports 2 seconds.
                    playListener.onProgress(extra / 1000);
                }
            }
        });
        videoView.setOnCompletionListener(new f_2() {
        });
        videoView.setDisplayAspectRatio(1);
    }

    public final void play(String videoUrl, String cover, int position, boolean music) {
        this.music = music;
        // The previous stream is paused before the path is replaced.
        videoView.pause();
        if (!TextUtils.isEmpty(cacheDir)) {
            Log.i("vkk", "cacheDir :" + cacheDir);
            h0.a_2 options = new h0.a_2();
            options.a.put("cache-dir", cacheDir);
            videoView.setAVOptions(options);
        }
        videoView.setVideoPath(videoUrl);
        setCoverUrl(cover);
        if (mediaController != null) {
            // The controller receives the music flag for this stream before it is shown.
            mediaController.setMusic(music);
            Log.d("vkk", "reset");
            mediaController.show(0);
            videoView.setOnPreparedListener(new j_2() {
            });
        }

    }

    public MyPLVideoView getVideoView() {
        return videoView;
    }

    public void setCacheDir(String cacheDir) {
        this.cacheDir = cacheDir;
    }

    /**
     * setMusicUrl and setVideoUrl both go through play and differ only in the music flag they
     * pass.
     */
    public void setMusicUrl(String url, String cover, int position) {
        play(url, cover, position, true);
    }

    public void setPlayListener(PlayListener playListener) {
        this.playListener = playListener;
    }

    public void setVideoUrl(String url, String cover, int position) {
        play(url, cover, position, false);
    }

    public void setVideoView(MyPLVideoView videoView) {
        this.videoView = videoView;
    }

    public interface FullScreenChangeListener {
    }

    public interface PlayListener {
        void onProgress(int sec);
    }

    public void setFullScreenChange(FullScreenChangeListener fullScreenChange) {
    }


}
