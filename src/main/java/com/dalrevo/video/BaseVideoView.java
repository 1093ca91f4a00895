/*
 * Abstract FrameLayout that inflates one fixed video layout into itself from each of its three
 * constructors, so every subclass starts with that layout's cover image, play button, video frame
 * and cover frame as children.
 */
package com.dalrevo.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dalrevo.guard.R;

public abstract class BaseVideoView extends FrameLayout {
    public BaseVideoView(Context context) {
        super(context);

        initView(context);
    }


    /**
     * Final, so subclasses cannot change what the constructors inflate.
     */
    public final void initView(Context context) {
        // Passing this with attachToRoot true adds the inflated views directly as children of this
        // view.
        LayoutInflater.from(context).inflate(R.layout.video_layout_videoview, this, true);

        ImageView cover = findViewById(R.id.iv_cover);
        ImageView play = findViewById(R.id.iv_play);
        FrameLayout video = findViewById(R.id.fl_video);
        FrameLayout cover1 = findViewById(R.id.fl_cover);
    }

    public BaseVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BaseVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
}
