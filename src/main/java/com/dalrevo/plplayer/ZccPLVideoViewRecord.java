/*
 * Hosts a recorded-video player inflated from the same layout as ZccPLVideoView9. It adds a play
 * button and a ZccControllerView2, which is given the cover, the play button and the loading label
 * to manage. Info, size-change, click and seek events each go to a listener object built with this
 * frame. Those listeners reach the views through the public fields and the static visibility
 * helpers. updateLayout resizes the frame for orientation the same way as the live view, using a
 * shared aspectRatio that defaults to 1.777 on the first portrait layout.
 */
package com.dalrevo.plplayer;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrevo.guard.R;
import com.dalrevo.plplayer.controller.ZccControllerView2;

import app.util.Logger;

import listeners.RecordClickListener;
import listeners.RecordInfoListener;
import listeners.RecordSizeChangedListener;

import screen.ScreenUtils;

import seek.RecordSeekListener;

public class ZccPLVideoViewRecord extends FrameLayout {

    public ImageView coverImage;
    public MyPLVideoView videoView;
    public TextView loadingView;
    public float aspectRatio = 0;

    public ZccControllerView2 controller;
    public View playButton;

    public ZccPLVideoViewRecord(Context context) {
        this(context, null);
    }

    public ZccPLVideoViewRecord(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ZccPLVideoViewRecord(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, -1);
        LayoutInflater.from(context).inflate(R.layout.layout_zcc_videoview, this, true);
        coverImage = findViewById(R.id.iv_cover);
        videoView = findViewById(R.id.pl_video_view);
        loadingView = findViewById(R.id.tv_loading);
        playButton = findViewById(R.id.iv_play);

        // The controller is used right after lookup, so the layout must contain this id. Without
        // it, the constructor fails here.
        controller = findViewById(R.id.controller);
        videoView.setMediaController(controller);

        // Unlike CustomPLVideoView, the loading label is handed to the controller as its third
        // view, so the controller can show or hide it too.
        controller.setViews(coverImage,playButton,loadingView);
        videoView.setOnInfoListener(new RecordInfoListener(this));//媒体信息回调
        videoView.setOnVideoSizeChangedListener(new RecordSizeChangedListener(this));//视频大小变化回调
        videoView.setOnClickListener(new RecordClickListener(this));

        // The seek listener is attached last, after the controller is bound to the video view and
        // has its views.
        controller.setSeekListener(new RecordSeekListener(this));
    }

    public static void setLoadingVisibility(ZccPLVideoViewRecord view, int visibility) {
        if (view.loadingView != null) {
            view.loadingView.setVisibility(visibility);
        }
    }

    /**
     * Does nothing when the layout has no play button.
     */
    public static void setPlayButtonVisibility(ZccPLVideoViewRecord view, int visibility) {
        if (view.playButton != null) {
            view.playButton.setVisibility(visibility);
        }
    }

    /**
     * Instance form of the same null-checked play button toggle.
     */
    public final void applyPlayButtonVisibility(int visibility) {
        if (this.playButton != null) {
            this.playButton.setVisibility(visibility);
        }
    }


    /**
     * Forwards to the parent's onConfigurationChanged before resizing. When isVideoChange is true,
     * sizes come from the new configuration's dp values; otherwise they come from the current
     * screen size.
     */
    public void updateLayout(Configuration newConfig, boolean isVideoChange) {
        super.onConfigurationChanged(newConfig);
        Logger.print("onConfigurationChanged =============================== ");
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //land
            Logger.print("onConfigurationChanged： 横屏");
        } else {
            //port
            Logger.print("onConfigurationChanged： 竖屏");
        }
        int fullWidth = 0;
        int fullHeight = 0;
        if (isVideoChange) {
            //拿到屏幕细节
            float density = Resources.getSystem().getDisplayMetrics().density;
            int screenWidthDp = newConfig.screenWidthDp;
            int screenHeightDp = newConfig.screenHeightDp;

            if (screenWidthDp > 0 && screenHeightDp > 0 && density > 0) {
                // For example, 800 by 360 dp at density 2.0 gives 1600 by 720 px. That is a rate
                // of about 2.22, so the else branch fills the whole area.
                fullWidth = (int) (screenWidthDp * density);
                fullHeight = (int) (screenHeightDp * density);
            }
        } else {
            //重新布局为正常竖屏布局的尺寸
            fullWidth = ScreenUtils.getScreenWidth(getContext());
            fullHeight = ScreenUtils.getScreenHeight(getContext());
        }
        // When both sizes stay 0 because a dp value or the density was not positive, this is NaN.
        // The comparison below is then false, and the layout becomes 0 by 0.
        float rate = fullWidth * 1f / fullHeight;

        ViewGroup.LayoutParams lp = getLayoutParams();
        // For a portrait width of 720 with the default ratio, the height is (int)(720 / 1.777) =
        // 405 px.
        if (rate < 1f) {
            if (aspectRatio == 0) {
                aspectRatio = 1.777f;
            }
            lp.width = fullWidth;
            lp.height = (int) (fullWidth / aspectRatio);
        } else {
            lp.width = fullWidth;
            lp.height = fullHeight;
        }
        // Setting the params again asks the parent to lay the frame out at the new size.
        setLayoutParams(lp);
        videoView.setDisplayAspectRatio(1);
    }

}
