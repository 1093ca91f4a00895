/*
 * Draws five dots in a row along the bottom of the view, each filled from its own color field,
 * while an ARGB animator blends between a start and an end color. The constructor reads radius,
 * gap, duration and both colors from XML attributes, creates one fill paint per dot and starts the
 * animator looping with restart and an accelerate-decelerate curve. The animator's update listener
 * is handed this view. onDraw copies color1 to color5 into the five paints on every frame, so
 * whatever writes those fields decides how the colors move along the row. Detach cancels the
 * animator and attach starts it again.
 */
package com.dalrevo.ui.animation;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.Nullable;

import app.animation.DotTrailUpdater;
import app.animation.DotView2AnimatorListener;

import com.dalrevo.guard.R;

public class DotView2 extends View {

    public Paint startPaint, firstPaint, secondPaint, thirdPaint, lastPaint;
    public ValueAnimator animator;
    /**
     * Here spacing is the gap between dot edges, not an offset between centers.
     */
    public int radius = 30, duration = 500, spacing = 20;
    public int startColor = getResources().getColor(R.color.blue);
    public int endColor = getResources().getColor(R.color.blue);
    /**
     * Zero is a fully transparent ARGB color, so a dot draws invisible until its field is
     * assigned.
     */
    public int color1 = 0, color2 = 0, color3 = 0, color4 = 0, color5 = 0;
    public long startTime = 0L;
    public int angle;

    public DotView2(Context context) {
        this(context, null);
    }

    public DotView2(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DotView2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(
                    attrs, R.styleable.DotView2
            );
            radius = (int) typedArray.getDimension(R.styleable.DotView2_dot2Radius, radius);
            spacing = (int) typedArray.getDimension(R.styleable.DotView2_dot2Spacing, spacing);
            duration = typedArray.getInt(R.styleable.DotView2_dot2Duration, duration);
            // The fixed hex defaults apply only when attributes are present; a view built without
            // XML keeps blue for both colors, so its animator runs between two equal colors.
            startColor = typedArray.getColor(R.styleable.DotView2_startColor, Color.parseColor("#FF075CA0"));
            endColor = typedArray.getColor(R.styleable.DotView2_endColor, Color.parseColor("#FFAED6F7"));
            typedArray.recycle();
        }
        startPaint = createPaint(startColor);
        firstPaint = createPaint(startColor);
        secondPaint = createPaint(startColor);
        thirdPaint = createPaint(startColor);
        lastPaint = createPaint(startColor);

        // ofArgb blends each color channel separately rather than interpolating the packed ints as
        // plain numbers.
        animator = ValueAnimator.ofArgb(startColor, endColor);
        animator.addUpdateListener(new DotTrailUpdater(this));
        animator.addListener(new DotView2AnimatorListener());
        animator.setStartDelay(500);
        animator.setDuration(duration);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        // RESTART jumps back to the start color after each pass instead of fading back to it.
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();
    }

    public static Paint createPaint(int color) {
        Paint paint = new Paint();
        paint.setColor(color);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        return paint;
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The animator is kept, so onAttachedToWindow can start it again.
        if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A view attached again restarts the animator its detach cancelled.
        if (animator != null && !animator.isStarted()) {
            animator.start();
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The five fields, not the paints, hold the colors to show, so they are copied into the
        // paints before every draw.
        startPaint.setColor(color1);
        firstPaint.setColor(color2);
        secondPaint.setColor(color3);
        thirdPaint.setColor(color4);
        lastPaint.setColor(color5);
        // Centers step by 2 * radius + spacing, so radius 30 and gap 20 give x = 30, 110, 190,
        // 270, 350; startX equals radius, so it also serves as the first dot's radius.
        int startX = radius;
        int startY = getHeight() - radius;
        canvas.drawCircle(startX, startY, startX, startPaint);
        canvas.drawCircle(startX + radius * 2 + spacing, startY, radius, firstPaint);
        canvas.drawCircle(startX + radius * 4 + spacing * 2, startY, radius, secondPaint);
        canvas.drawCircle(startX + radius * 6 + spacing * 3, startY, radius, thirdPaint);
        canvas.drawCircle(startX + radius * 8 + spacing * 4, startY, radius, lastPaint);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int width = 500;
        if (widthMode == MeasureSpec.AT_MOST) {
            // Four gaps plus five diameters fit the row exactly: 80 + 300 = 380, which is the last
            // dot's right edge.
            width = spacing * 4 + radius * 2 * 5;
        } else if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        }
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int height = 500;
        if (heightMode == MeasureSpec.AT_MOST) {
            // Two radii, and with startY = height - radius every dot touches both the top and the
            // bottom edge.
            height = radius * 2;
        } else if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        }
        setMeasuredDimension(width, height);
    }
}
