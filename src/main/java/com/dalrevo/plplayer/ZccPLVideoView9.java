/*
 * Builds a frame from a layout holding a cover image, a video view, a loading label and a record
 * controller. The video view's info and size-change callbacks go to listener objects that receive
 * this frame. Those listeners and other callers reach the cover, the video view, the loading label
 * and the play listener through public fields. They toggle the loading label with the static
 * helper.
 */
package com.dalrevo.plplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrevo.guard.R;
import com.dalrevo.plplayer.controller.ZccControllerRecord;

import listeners.View9InfoListener;
import listeners.View9SizeChangedListener;

import callbacks.VideoPlayListener;

public class ZccPLVideoView9 extends FrameLayout {

    public ImageView coverImage;
    public MyPLVideoView videoView;
    public VideoPlayListener playListener;
    public TextView loadingView;

    public ZccPLVideoView9(Context context) {
        // The one- and two-argument constructors chain to the three-argument one, passing -1 for
        // the missing values, so inflation and wiring happen in one place.
        this(context, null);
    }

    public ZccPLVideoView9(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ZccPLVideoView9(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, -1);
        LayoutInflater.from(context).inflate(R.layout.layout_zcc_videoview, this, true);
        coverImage = (ImageView) findViewById(R.id.iv_cover);
        videoView = (MyPLVideoView) findViewById(R.id.pl_video_view);
        FrameLayout coverLayout = (FrameLayout) findViewById(R.id.fl_cover);
        loadingView = (TextView) findViewById(R.id.tv_loading);
        ZccControllerRecord controllerView = (ZccControllerRecord) findViewById(R.id.controller);

        videoView.setMediaController(controllerView);

        videoView.setOnInfoListener(new View9InfoListener(this));//媒体信息回调
        videoView.setOnVideoSizeChangedListener(new View9SizeChangedListener(this));//视频大小变化回调

    }

    /**
     * Does nothing when the inflated layout has no loading label.
     */
    public static void setLoadingVisibility(ZccPLVideoView9 view, int visibility) {
        if (view.loadingView != null) {
            view.loadingView.setVisibility(visibility);
        }
    }

    public void setPlayListener(VideoPlayListener playListener) {
        this.playListener = playListener;
    }
}
