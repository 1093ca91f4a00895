/*
 * Hosts a live-stream video view, with a cover image and a loading label inflated from its own
 * layout. Info and size-change callbacks go to listeners that are given this frame. updateLayout
 * resizes the frame itself. It takes full dimensions from the new configuration or from the
 * screen, then fits a height under the width when the area is taller than wide, or fills the whole
 * area otherwise. aspectRatio is shared state that callers may set before updateLayout; the first
 * portrait layout that finds it zero fills in a default of 1.777.
 */
package com.dalrevo.plplayer;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrevo.guard.R;

import app.util.Logger;

import listeners.LiveInfoListener;
import listeners.LiveSizeChangedListener;

import callbacks.VideoPlayListener;

import screen.ScreenUtils;

public class ZccPLVideoViewLive extends FrameLayout {

    public ImageView coverImage;
    public MyPLVideoView videoView;
    public VideoPlayListener playListener;
    public TextView loadingView;
    public float aspectRatio = 0;

    public ZccPLVideoViewLive(Context context) {
        this(context, null);
    }

    public ZccPLVideoViewLive(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ZccPLVideoViewLive(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, -1);
        LayoutInflater.from(context).inflate(R.layout.layout_zcc_videoview_live, this, true);
        coverImage = findViewById(R.id.iv_cover);
        videoView = findViewById(R.id.pl_video_view);
        loadingView = findViewById(R.id.tv_loading);

        videoView.setOnInfoListener(new LiveInfoListener(this));//媒体信息回调
        videoView.setOnVideoSizeChangedListener(new LiveSizeChangedListener(this));//视频大小变化回调


    }

    public static void setLoadingVisibility(ZccPLVideoViewLive view, int visibility) {
        if (view.loadingView != null) {
            view.loadingView.setVisibility(visibility);
        }
    }

    public void setPlayListener(VideoPlayListener playListener) {
        this.playListener = playListener;
    }

    /**
     * Forwards to the parent's onConfigurationChanged before resizing. isVideoChange chooses
     * whether sizes come from the configuration's dp values or from ScreenUtils.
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

            // If any dp size or the density is not positive, both dimensions stay 0. The rate is
            // then NaN from 0/0, NaN < 1f is false, and the else branch sets a 0 by 0 layout.
            if (screenWidthDp > 0 && screenHeightDp > 0 && density > 0) {
                // Dp times density gives pixels; for example, 360 dp at density 3.0 yields 1080
                // px.
                fullWidth = (int) (screenWidthDp * density);
                fullHeight = (int) (screenHeightDp * density);
            }
        } else {
            //重新布局为正常竖屏布局的尺寸
            fullWidth = ScreenUtils.getScreenWidth(getContext());
            fullHeight = ScreenUtils.getScreenHeight(getContext());
        }
        float rate = fullWidth * 1f / fullHeight;

        // The frame needs layout params, which it gets from its parent, before this runs, because
        // lp is written without a null check.
        ViewGroup.LayoutParams lp = getLayoutParams();
        // A rate below 1 means taller than wide; 1080 by 2340 gives about 0.46. The height then
        // comes from the width: (int)(1080 / 1.777) = 607 px.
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
        setLayoutParams(lp);
        videoView.setDisplayAspectRatio(1);
    }
}
