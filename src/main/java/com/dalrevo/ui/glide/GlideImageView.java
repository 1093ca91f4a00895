package com.dalrevo.ui.glide;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.dalrevo.guard.R;

import imageload.ImageLoadListener;

/**
 * Draws a short status message centred over the image. Which message depends on state, and any
 * value other than 22, 11 or 33 draws nothing.
 */
public class GlideImageView extends AppCompatImageView{

    public final Paint paint = new Paint();
    public int state = 0;//22加载中  11网络错误  33加载失败
    public float textWidth = 0;

    public int paddingTop = 0;
    public int paddingBottom = 0;
    public int paddingLeft = 0;
    public int paddingRight = 0;

    public int marginTop = 0;
    public int backgroundColor = 0;
    public int textColor = 0;
    public int textSize = 0;
    /** Placeholder colour and corner radii of the loads into this view; 0 means none. */
    public int placeholderColor = 0;
    public int radius = 0;
    public int topLeftRadius = 0;
    public int topRightRadius = 0;
    public int bottomRightRadius = 0;
    public int bottomLeftRadius = 0;

    public GlideImageView(@NonNull Context context) {
        this(context,null);
    }

    public GlideImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context,attrs,0);
    }

    public GlideImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context,attrs,defStyle);
        // The indices below must follow the attribute order in R.styleable.GlideImageView. A
        // missing attribute falls back to the given default.
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.GlideImageView);
        paddingTop = (int) ta.getDimension(R.styleable.GlideImageView_glidePaddingTop,0);
        paddingBottom = (int) ta.getDimension(R.styleable.GlideImageView_glidePaddingBottom,0);
        paddingLeft = (int) ta.getDimension(R.styleable.GlideImageView_glidePaddingLeft,0);
        marginTop = (int) ta.getDimension(R.styleable.GlideImageView_glideMarginTop,0);
        paddingRight = (int) ta.getDimension(R.styleable.GlideImageView_glidePaddingRight,0);
        // The default is 14sp converted to pixels and rounded. For example, scaledDensity 3 gives
        // 42.5, which is stored as 42.
        textSize = (int) ta.getDimension(R.styleable.GlideImageView_glideTextSize,(int)(14 * Resources.getSystem().getDisplayMetrics().scaledDensity + 0.5f));
        textColor = ta.getColor(R.styleable.GlideImageView_glideTextColor, Color.WHITE);
        backgroundColor = ta.getColor(R.styleable.GlideImageView_glideBackgroundColor, 0);
        ta.recycle();

        paint.setAntiAlias(true);
        paint.setColor(textColor);
        paint.setStrokeWidth(2);
        paint.setTextSize(textSize);
        paint.setStyle(Paint.Style.FILL);

        // Measured once from the loading text; onDraw centres the other two messages by their own
        // widths.
        textWidth = paint.measureText("加载中...");
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(22 == state){
            // The y value is the text baseline, so the text sits just above the vertical centre.
            canvas.drawText("加载中...", (getWidth() - textWidth) / 2,getHeight() / 2.0f,paint);
        }else if(11 == state){
            canvas.drawText("网络出错", (getWidth() - paint.measureText("网络出错")) / 2,getHeight() / 2.0f,paint);
        }else if(33 == state){
            canvas.drawText("加载失败", (getWidth() - paint.measureText("加载失败")) / 2,getHeight() / 2.0f,paint);
        }
    }

    /**
     * Glide listener of the loads into this view (see AlarmShopListAdapter).
     */
    public final ImageLoadListener<Drawable> requestListener = new GlideImageView.LoadCallback();

    private class LoadCallback extends ImageLoadListener<Drawable> {
        @Override
        public void onResourceReady(@NonNull Drawable resource) {
            // A later successful load clears a message left by an earlier failure.
            state = 0;
            invalidate();
        }

        @Override
        public void onLoadFailed() {
            // invalidate makes onDraw show the message.
            state = 11;
            invalidate();
        }
    }
}
