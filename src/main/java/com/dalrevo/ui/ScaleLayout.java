/*
 * Lets the user pan and pinch-zoom this layout by changing its own pivot and scale. One finger
 * moves the pivot, which is the point that stays fixed while the layout is scaled. Two fingers
 * that start more than 10 px apart change the scale, which is kept between 1 and 8. touchMode
 * carries the gesture state between onTouch calls (0 idle, 1 dragging, 2 pinching), and startX,
 * startY and startSpacing hold the reference values taken on the down events.
 */
package com.dalrevo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

public class ScaleLayout extends RelativeLayout implements View.OnTouchListener {
    public boolean touchEnabled = false;
    public double startSpacing = 0;
    public int touchMode = 0;
    public double startX = 0;
    public double startY = 0;


    public ScaleLayout(Context context) {
        this(context, null);
    }

    public ScaleLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScaleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);


        // The view listens to its own touches. After setIsCanTouch(false), onTouch returns false
        // and leaves events unhandled.
        setOnTouchListener(this);
        setIsCanTouch(true);
    }


    public void setIsCanTouch(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
    }

    public void setScale(float scale) {
        setScaleX(scale);
        setScaleY(scale);
    }

    public void setPivot(float x, float y) {
        setPivotX(x);
        setPivotY(y);
    }

    /**
     * Returns 0 unless exactly two pointers are down. For example, fingers at (100,100) and
     * (130,140) give a spacing of 50.
     */
    public static double getPointerSpacing(MotionEvent event) {
        double spacing = 0;
        if (event.getPointerCount() == 2) {
            float x = event.getX(0) - event.getX(1);
            float y = event.getY(0) - event.getY(1);
            spacing = Math.sqrt(x * x + y * y);
        }
        return spacing;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {

        if (!touchEnabled) {
            return false;
        }

        // Masking strips the pointer index from the ACTION_POINTER_* codes so that they match the
        // cases below.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                startX = event.getX();
                startY = event.getY();
                touchMode = 1;
                break;
            }

            case MotionEvent.ACTION_UP:
                startX = 0;
                startY = 0;
                touchMode = 0;
                break;

            // Lifting one of two fingers sets the mode to idle, not dragging, so the remaining
            // finger does nothing until a new ACTION_DOWN.
            case MotionEvent.ACTION_POINTER_UP:
                touchMode = 0;
                break;

            case MotionEvent.ACTION_POINTER_DOWN: {
                startSpacing = getPointerSpacing(event);
                // Fingers closer than 10 px leave the previous mode unchanged.
                if (startSpacing > 10f) {
                    touchMode = 2;
                }
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                if (touchMode == 1) {
                    // 是一个手指拖动
                    float dx = (float) (this.startX - event.getX());
                    float dy = (float) (this.startY - event.getY());
                    // The next move is measured from here, so each move adds only its own step.
                    startX = event.getX();
                    startY = event.getY();

                    // Moving the finger right makes dx negative, so the pivot moves left, opposite
                    // to the finger.
                    float left = dx + getPivotX();
                    float top = dy + getPivotY();

                    // These branches clamp the pivot into 0..width and 0..height. A coordinate of
                    // exactly 0 falls through to the last branch.
                    if (left < 0 && top < 0) {
                        setPivot(0, 0);
                    } else if (left > 0 && top < 0) {
                        if (left > getWidth()) {
                            left = getWidth();
                            top = 0;
                        }
                        setPivot(left, 0);
                    } else if (left < 0 && top > 0) {
                        if (top > getHeight()) {
                            top = getHeight();
                        }
                        setPivot(0, top);
                    } else {
                        if (left > getWidth()) {
                            left = getWidth();
                        }
                        if (top > getHeight()) {
                            top = getHeight();
                        }

                        setPivot(left, top);
                    }
                } else if (touchMode == 2) {
                    // 两个手指放大
                    double endSpacing = getPointerSpacing(event);
                    // startSpacing is not refreshed during the move, so each MOVE adds the whole
                    // spacing change since the second finger went down. For example, with a width
                    // of 1000 and spacing going from 100 to 300 px, each event adds 0.2 to the
                    // scale.
                    double diff = endSpacing - startSpacing;
                    double scaleChange = diff / getWidth();
                    float currentScale = (float) (getScaleX() + scaleChange);
                    // A result of 8 or more leaves the scale unchanged. A result below 1 snaps to
                    // 1, and exactly 1 is left as it is.
                    if (currentScale > 1 && currentScale < 8) {
                        setScale(currentScale);
                    } else {
                        if (currentScale < 1) {
                            setScale(1);
                        }
                    }
                }

                break;
            }
        }
        // While touch is enabled, every event is consumed, including action types that match no
        // case.
        return true;
    }

    /**
     * Resets to no zoom and moves the pivot back to the center.
     */
    public void setInitScale() {
        setScaleX(1);
        setScaleY(1);

        setPivot(getWidth() / 2f, getHeight() / 2f);
    }
}
