/*
 * Draws a row of equal dots along the bottom of the view, and one of them swings up along a
 * quarter arc and back, driven by an integer animator. The constructor reads size, spacing, timing
 * and color from XML attributes, builds five fill paints and starts the animator looping from 0 to
 * 90 and back. The animator's update listener is handed this view. onDraw turns the angle field
 * from degrees into the swinging dot's position. animationMode picks the side that moves, and
 * detach and attach cancel and restart the animator.
 */
package com.dalrevo.ui.animation;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import app.animation.DotAnimationUpdater;
import app.animation.DotAnimatorListener;

import com.dalrevo.guard.R;

public class DotView extends View {

    public Paint startPaint, firstPaint, secondPaint, thirdPaint, lastPaint;
    public ValueAnimator animator;
    /**
     * Pixel defaults for views built without XML; radius 30 and spacing 60 give the swing an arc
     * radius of spacing minus radius, which is 30.
     */
    public int radius = 30, spacing = 60, duration = 500;
    public int dotColor = getResources().getColor(R.color.blue);
    public int angle;
    /**
     * onDraw handles only 1111, which moves the leftmost dot, and 3333, which moves the rightmost;
     * any other value draws just the three middle dots.
     */
    public int animationMode = 1111;

    public DotView(Context context) {
        this(context, null);
    }

    public DotView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DotView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(
                    attrs, R.styleable.DotView
            );
            radius = (int) typedArray.getDimension(R.styleable.DotView_dotRadius, radius);
            // A spacing attribute that is missing or zero falls back to four radii, so radius 30
            // gives 120; this happens only when attributes are present, and otherwise spacing
            // stays 60.
            spacing = (int) typedArray.getDimension(R.styleable.DotView_dotSpacing, 0);
            if (spacing == 0) {
                spacing = 2 * 2 * radius;
            }
            duration = typedArray.getInt(R.styleable.DotView_dotDuration, duration);
            dotColor = typedArray.getColor(R.styleable.DotView_dotColor, getResources().getColor(R.color.blue));
            typedArray.recycle();
        }
        startPaint = createPaint(dotColor);
        firstPaint = createPaint(dotColor);
        secondPaint = createPaint(dotColor);
        thirdPaint = createPaint(dotColor);
        lastPaint = createPaint(dotColor);
        // Values run 0 to 90 to 0 degrees within one duration; with REVERSE the backward pass is
        // the same sequence, so every repeat swings the dot out and back again.
        animator = ValueAnimator.ofInt(0, 90, 0);
        animator.addUpdateListener(new DotAnimationUpdater(this));
        animator.addListener(new DotAnimatorListener(this));
        animator.setStartDelay(500);
        animator.setDuration(duration);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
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
        // sin and cos of the angle place the swinging dot on a circle of radius spacing - radius,
        // centred spacing above the bottom edge.
        double angleSin = Math.sin(angle * Math.PI / 180);
        double angleCos = Math.cos(angle * Math.PI / 180);

        // Every dot's center sits one radius above the bottom edge, and the static centers are 2 *
        // radius apart, so neighbours touch.
        int startY = getHeight() - radius;
        canvas.drawCircle(spacing + radius * 2, startY, radius, firstPaint);
        canvas.drawCircle(spacing + radius * 2 * 2, startY, radius, secondPaint);
        canvas.drawCircle(spacing + radius * 2 * 3, startY, radius, thirdPaint);
        if (animationMode == 1111) {
            canvas.drawCircle(spacing + radius * 2 * 4, startY, radius, lastPaint);
        } else if (animationMode == 3333) {
            canvas.drawCircle(spacing, startY, radius, startPaint);
        }
        // the outer dot on the moving side swings along an arc
        if (animationMode == 1111) {
            // At angle 0 this lands at (spacing, startY), in line with the row, and at 90 it
            // reaches (radius, height - spacing); with radius 30 and spacing 60 it goes from (60,
            // h - 30) to (30, h - 60).
            canvas.drawCircle(
                    spacing - (int) ((spacing - radius) * angleSin),
                    getHeight() - spacing + (int) ((spacing - radius) * angleCos),
                    radius,
                    startPaint
            );
        } else if (animationMode == 3333) {
            // This mirrors the left swing: at angle 0 the dot sits in the row at spacing + 8 *
            // radius, the slot the static last dot takes in mode 1111, and sin pushes it right as
            // the angle grows.
            canvas.drawCircle(
                    spacing + radius * 2 * 4 + (int) ((spacing - radius) * angleSin),
                    getHeight() - spacing + (int) ((spacing - radius) * angleCos),
                    radius,
                    lastPaint
            );
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // 500 is kept for both width and height only when the mode is UNSPECIFIED.
        int width = 500;
        if (widthMode == MeasureSpec.AT_MOST) {
            width = spacing * 2 + radius * 2 * 4;
        } else if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        }
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int height = 500;
        if (heightMode == MeasureSpec.AT_MOST) {
            // A height of radius + spacing puts the arc's highest center at y = radius, so at 90
            // degrees its top edge meets the view's top; the defaults give 90.
            height = radius + spacing;
        } else if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        }
        setMeasuredDimension(width, height);
    }
}
