/*
 * Implements pull-to-refresh around the first child, called the target. onFinishInflate adds a
 * head view above it and a foot view below it. All three move together:
 * setTargetOffsetTopAndBottom shifts them by a relative amount and keeps currentOffset equal to
 * the head's top, and onLayout places them from that value. onInterceptTouchEvent records where
 * the touch went down and claims the gesture once it passes the touch slop. onTouchEvent then
 * turns the drag into a damped head offset and starts a refresh on release past triggerOffset.
 * Moves after release run through RefreshAnimation, whose end listener keeps the resting offset or
 * calls reset.
 */
package com.dalrevo.ui.refreshlayout.temp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;

import androidx.core.view.ViewCompat;

/**
 * headView is set only in onFinishInflate. So setRefreshing, reset, layout and touch handling all
 * expect the view to be inflated from XML, with the target as its first child.
 */
public class ExtendRefreshLayout extends ViewGroup {

    /**
     * Only android:enabled is read, so index 0 in the constructor refers to it.
     */
    public final static int[] ATTRS = new int[]{
            android.R.attr.enabled
    };

    public interface OnRefreshListener{
        void onRefresh();
    }

    public interface OnLoadMoreListener{
        void onLoadMore();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
    }

    /**
     * While this is true, both touch handlers return false at once. No new drag can start until
     * refreshing is turned off.
     */
    public boolean refreshing = false;

    public ExtendRefreshHeadView headView;
    public ExtendRefreshFootView footView;

    /**
     * This is set to child 0 in onFinishInflate. Measure, layout, intercept and
     * setRefreshingInternal each fill it again from getChildAt(0) when it is null.
     */
    public View targetView;
    /**
     * This is copied from the notify argument of setRefreshingInternal, and setRefreshing clears
     * it. It is read only in the animation end listener.
     */
    public boolean notifyListeners;
    /**
     * A value of -1 means no pointer is tracked. It is set on down, moved to another finger on
     * pointer down or up, and cleared on up and cancel.
     */
    public int activePointerId = -1;

    public int touchSlop;
    /**
     * Set to 1.5 times the head height. With a head of 80 px this gives 120. The damped pull
     * distance must go past it for a release to start a refresh.
     */
    public int triggerOffset;
    /**
     * Drag distance is measured from here once a drag starts. It is initialDownY plus touchSlop,
     * so the slop itself does not move the head.
     */
    public float startDragY;
    public float initialDownY;

    public boolean isBeingDragged;
    /**
     * While this is true, both touch handlers ignore events. reset clears it.
     */
    public boolean returning;

    /**
     * The head's top when it is hidden just above the layout, which is minus the head height, for
     * example -80.
     */
    public int originalOffset;
    /**
     * The head's current top in pixels. Each call to setTargetOffsetTopAndBottom refreshes it from
     * the view.
     */
    public int currentOffset;
    public int headHeight;
    public int footHeight;

    public final DecelerateInterpolator interpolator;

    public ExtendRefreshLayout(Context c) {
        this(c, null);
    }

    public ExtendRefreshLayout(Context c, AttributeSet attrs) {
        super(c, attrs);
        touchSlop = ViewConfiguration.get(c).getScaledTouchSlop();
        setWillNotDraw(false);
        // A factor of 2 gives a strong ease-out. Every offset animation started by animateOffset
        // uses it.
        interpolator = new DecelerateInterpolator(2);
        final TypedArray a = c.obtainStyledAttributes(attrs, ATTRS);
        // The layout is enabled when the attribute is absent.
        setEnabled(a.getBoolean(0, true));
        a.recycle();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // the head view only exists after inflation has finished
        if (!enabled && headView != null) {
            reset();
        }
    }

    public void setRefreshing(boolean refreshing) {
        // Turning refresh on here jumps the head straight to the refreshing position, shown with
        // its progress bar and text, with no animation and no listener notification. Turning it
        // off animates back through setRefreshingInternal. With headHeight 80, endTarget is 120 +
        // (-80) = 40.
        if (refreshing && this.refreshing != refreshing) {
            this.refreshing = refreshing;
            headView.setVisibility(VISIBLE);
            headView.setRefreshText("正在刷新...");
            headView.progressBar.setVisibility(VISIBLE);
            int endTarget = triggerOffset + originalOffset;
            setTargetOffsetTopAndBottom(endTarget - currentOffset);
            notifyListeners = false;
        } else {
            setRefreshingInternal(refreshing, false /* notify */);
        }
    }

    private interface RefreshAnimationListener extends Animation.AnimationListener {
    }

    /**
     * Does nothing when the state is unchanged. Turning refresh on animates the head to
     * triggerOffset - |originalOffset|, for example 120 - 80 = 40, and attaches the end listener.
     * Turning it off hides the progress bar and animates back to originalOffset with no listener,
     * so reset does not run and the head text stays as it was.
     */
    public final void setRefreshingInternal(boolean refreshing, final boolean notify) {
        if (this.refreshing != refreshing) {
            notifyListeners = notify;
            if (targetView == null) {
                targetView = getChildAt(0);
            }
            this.refreshing = refreshing;
            if (this.refreshing) {
                headView.setRefreshText("正在刷新...");
                headView.progressBar.setVisibility(VISIBLE);
                final int endTarget = triggerOffset - Math.abs(originalOffset);
                animateOffset(currentOffset, endTarget, listener);
            } else {
                headView.progressBar.setVisibility(GONE);
                animateOffset(currentOffset, originalOffset, null);
            }
        }
    }

    /**
     * Only setRefreshingInternal(true, ...) attaches this listener. When the animation ends it
     * keeps the head's final top if still refreshing, and otherwise restores the hidden state.
     */
    public RefreshAnimationListener listener = new RefreshAnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @SuppressLint("NewApi")
        @Override
        public void onAnimationEnd(Animation animation) {
            if (refreshing) {
                if (notifyListeners) {
                }
                // The animation moves the views by offsets, so the head's real top is taken back
                // into currentOffset.
                currentOffset = headView.getTop();

            } else {
                reset();
            }
        }
    };

    /**
     * Puts the head back in its hidden, idle state: pull prompt shown, progress bar hidden. It
     * moves all three views so the head's top is originalOffset again. headView must already
     * exist.
     */
    public final void reset() {
        returning = false;
        headView.clearAnimation();
        headView.setVisibility(GONE);
        headView.setRefreshText("下拉刷新");
        headView.progressBar.setVisibility(GONE);
        setTargetOffsetTopAndBottom(originalOffset - headView.getTop());
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Resetting here means the view shows the hidden head, not a half-pulled one, when it is
        // attached again.
        reset();
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        // addView appends, so the target is still child 0 after the head and foot are added at
        // indices 1 and 2.
        targetView = getChildAt(0);
        headView = new ExtendRefreshHeadView(getContext());
        addView(headView);
        footView = new ExtendRefreshFootView(getContext());
        addView(footView);

        headHeight = headView.headHeight;
        footHeight = footView.footHeight;
        // At density 2 the head is 80 px, so this gives 120.
        triggerOffset = (int) (headHeight * 1.5f);
        ViewCompat.setChildrenDrawingOrderEnabled(this, true);
        originalOffset = -headHeight;
        currentOffset = originalOffset;
        // Before the first layout the head's top is 0. This shift of -80 hides the head above the
        // top edge.
        setTargetOffsetTopAndBottom(originalOffset - headView.getTop());
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        final int width = getMeasuredWidth();
        final int height = getMeasuredHeight();
        if (getChildCount() == 0) {
            return;
        }
        if (targetView == null) {
            targetView = getChildAt(0);
        }
        if (targetView == null) {
            return;
        }
        // The layout is stacked as head, then target, then foot, all measured from currentOffset.
        final int childLeft = getPaddingLeft();
        final int childTop = getPaddingTop();
        final int childWidth = width - getPaddingLeft() - getPaddingRight();
        final int childHeight = height - getPaddingTop() - getPaddingBottom();
        final int offset = currentOffset;

        // The target's top is paddingTop + offset + head height. With offset -80 and head 80 the
        // target sits exactly at paddingTop, which is its resting place.
        targetView.layout(childLeft, childTop + offset + headView.getMeasuredHeight(),
                childLeft + childWidth, childTop + offset + headView.getMeasuredHeight() + childHeight);

        final int headWidth = headView.getMeasuredWidth();
        final int headLeft = (width - headWidth) / 2;
        // The head's top is the offset itself, without top padding. It is centred horizontally by
        // its own measured width.
        headView.layout(headLeft,
                offset,
                headLeft + headWidth, offset + headView.getMeasuredHeight());

        final int footWidth = footView.getMeasuredWidth();
        final int footLeft = (width - footWidth) / 2;
        // The foot starts where the target ends. It becomes visible when the offset is pulled
        // below originalOffset.
        footView.layout(footLeft,
                childTop + offset + headView.getMeasuredHeight() + childHeight,
                footLeft + footWidth, childTop + offset + headView.getMeasuredHeight() + childHeight + footView.getMeasuredHeight());
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (targetView == null) {
            targetView = getChildAt(0);
        }
        if (targetView == null) {
            return;
        }
        // The target fills the area inside the padding exactly, whatever size it asks for.
        targetView.measure(MeasureSpec.makeMeasureSpec(
                getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(
                        getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
        // A spec of 0 is UNSPECIFIED. The head and foot each force their own exact height in
        // onMeasure, and their width follows their content.
        headView.measure(0, 0);
        footView.measure(0, 0);
    }

    @Override
    public final void requestDisallowInterceptTouchEvent(boolean b) {
        // ignore the request when the target does not support nested scrolling
        if (targetView == null || ViewCompat.isNestedScrollingEnabled(targetView)) {
            super.requestDisallowInterceptTouchEvent(b);
        }
    }

    /**
     * Moves the head, and the target and foot with it as onLayout places them, by a relative
     * amount; callers pass the wanted top minus the current one. currentOffset is re-read from the
     * view so it matches the head's real top. bringToFront keeps the head drawn above the target,
     * which stays child 0.
     */
    public void setTargetOffsetTopAndBottom(int offset) {
        headView.bringToFront();
        ViewCompat.offsetTopAndBottom(headView, offset);
        if (targetView != null) {
            ViewCompat.offsetTopAndBottom(targetView, offset);
        }
        ViewCompat.offsetTopAndBottom(footView, offset);
        currentOffset = headView.getTop();
    }

    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        final int action = ev.getActionMasked();
        int pointerIndex;

        // Touches are left alone while disabled, refreshing or returning. They are also left alone
        // when the target can still scroll both up and down, that is, when it is somewhere in the
        // middle of its content.
        if (!isEnabled()
                || (ViewCompat.canScrollVertically(targetView, -1) && ViewCompat.canScrollVertically(targetView, 1))
                || refreshing || returning) {
            return false;
        }

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // initialDownY is not set here. It comes from onInterceptTouchEvent, which sees
                // the down event first.
                activePointerId = ev.getPointerId(0);
                isBeingDragged = false;
                break;

            case MotionEvent.ACTION_MOVE:
                pointerIndex = ev.findPointerIndex(activePointerId);
                if (pointerIndex < 0) {
                    Log.e("ExtendRefreshLayout", "Got ACTION_MOVE event but have an invalid active pointer id.");
                    return false;
                }

                final float y = ev.getY(pointerIndex);
                final float yDiff = y - initialDownY;
                ViewCompat.canScrollVertically(targetView, -1);
                // the drag direction flips when the target cannot scroll down
                final float dragDiff = !ViewCompat.canScrollVertically(targetView, 1) ? -yDiff : yDiff;
                // A drag can also begin here, for moves that reach this method directly without
                // going through the intercept path.
                if (dragDiff > touchSlop && !isBeingDragged) {
                    startDragY = initialDownY + touchSlop;
                    isBeingDragged = true;
                }
                if (isBeingDragged) {
                    // Half of the finger's travel past startDragY. For example, 360 px of travel
                    // gives 180.
                    float overScrollTop = (y - startDragY) * 0.5f;
                    if (overScrollTop > 0 && !ViewCompat.canScrollVertically(targetView, -1)) {
                        // The head follows the pull linearly up to triggerOffset, then with
                        // tension that tops out at two trigger offsets. With trigger 120, original
                        // -80 and overScrollTop 180: dragPercent is 1, extraOS is 60, the
                        // slingshot percent is 0.5, tension is 0.21875, extraMove is 52.5, and
                        // targetY is -80 + 172 = 92. The largest possible head top is -80 + 240 =
                        // 160.
                        float originalDragPercent = overScrollTop / triggerOffset;
                        float dragPercent = Math.min(1f, Math.abs(originalDragPercent));
                        float extraOS = Math.abs(overScrollTop) - triggerOffset;
                        float slingshotDist = triggerOffset;
                        float tensionSlingshotPercent = Math.max(0, Math.min(extraOS, slingshotDist * 2) / slingshotDist);
                        float tensionPercent = (float) ((tensionSlingshotPercent / 4) - Math.pow((tensionSlingshotPercent / 4), 2)) * 2f;
                        float extraMove = slingshotDist * tensionPercent * 2;
                        int targetY = originalOffset + (int) (dragPercent * triggerOffset + extraMove);
                        if (headView.getVisibility() != VISIBLE) {
                            headView.setVisibility(VISIBLE);
                        }
                        // Passing the difference from the current top lands the head exactly on
                        // targetY.
                        setTargetOffsetTopAndBottom(targetY - currentOffset);
                        // This is the same threshold ACTION_UP uses, so the release prompt appears
                        // exactly when letting go would start a refresh.
                        if (overScrollTop > triggerOffset) {
                            headView.setRefreshText("松开刷新");
                        } else {
                            headView.setRefreshText("下拉刷新");
                        }
                    } else if (overScrollTop < 0 && !ViewCompat.canScrollVertically(targetView, 1)) {
                        // Pulling up when the target cannot scroll further down animates the head,
                        // and the target with it, one foot height above its hidden top, which
                        // reveals the foot.
                        if (!returning) {
                            animateOffset(currentOffset, originalOffset - footHeight, null);
                        }
                    }else {
                        // Leaves the event unconsumed when the drag goes the other way while the
                        // target can still scroll.
                        return false;
                    }
                }
                break;

            case MotionEvent.ACTION_POINTER_DOWN: {
                pointerIndex = ev.getActionIndex();
                if (pointerIndex < 0) {
                    Log.e("ExtendRefreshLayout", "Got ACTION_POINTER_DOWN event but have an invalid action index.");
                    return false;
                }
                // The finger that went down last becomes the one whose position drives the drag.
                activePointerId = ev.getPointerId(pointerIndex);
                break;
            }

            case MotionEvent.ACTION_POINTER_UP:
                pointerIndex = ev.getActionIndex();
                final int pointerId = ev.getPointerId(pointerIndex);
                if (pointerId == activePointerId) {
                    // This was our active pointer going up. Choose a new
                    // active pointer and adjust accordingly.
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    activePointerId = ev.getPointerId(newPointerIndex);
                }
                break;

            case MotionEvent.ACTION_UP: {
                pointerIndex = ev.findPointerIndex(activePointerId);
                if (pointerIndex < 0) {
                    Log.e("ExtendRefreshLayout", "Got ACTION_UP event but don't have an active pointer id.");
                    return false;
                }

                if (isBeingDragged) {
                    final float upY = ev.getY(pointerIndex);
                    // Uses the same formula as the move branch, so the decision matches the prompt
                    // the user last saw.
                    final float overScrollTop = (upY - startDragY) * 0.5f;
                    isBeingDragged = false;
                    if (overScrollTop > triggerOffset) {
                        setRefreshingInternal(true, true);
                    } else {
                        // Releasing short of the trigger animates the head back with no listener.
                        // The head stays visible, but it is off screen.
                        refreshing = false;
                        animateOffset(currentOffset, originalOffset, null);
                    }
                }
                activePointerId = -1;
                return false;
            }
            case MotionEvent.ACTION_CANCEL:
                // A parent took the gesture: the drag ends and the head goes back without a refresh.
                if (isBeingDragged) {
                    isBeingDragged = false;
                    animateOffset(currentOffset, originalOffset, null);
                }
                activePointerId = -1;
                return false;
        }

        // Consuming down, move and pointer events keeps the rest of the gesture coming to this
        // view.
        return true;
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {

        if (targetView == null) {
            targetView = getChildAt(0);
        }

        final int action = ev.getActionMasked();
        int pointerIndex;

        if (!isEnabled()
                || (ViewCompat.canScrollVertically(targetView, -1) && ViewCompat.canScrollVertically(targetView, 1))
                || refreshing || returning) {
            return false;
        }

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Each new gesture first snaps all three views back to the hidden position. This
                // also undoes the pull-up offset, which has no end listener to restore it.
                setTargetOffsetTopAndBottom(originalOffset - headView.getTop());
                activePointerId = ev.getPointerId(0);
                isBeingDragged = false;

                pointerIndex = ev.findPointerIndex(activePointerId);
                if (pointerIndex < 0) {
                    return false;
                }
                // This is the only place initialDownY is recorded.
                initialDownY = ev.getY(pointerIndex);
                break;

            case MotionEvent.ACTION_MOVE:
                if (activePointerId == -1) {
                    Log.e("ExtendRefreshLayout", "Got ACTION_MOVE event but don't have an active pointer id.");
                    return false;
                }

                pointerIndex = ev.findPointerIndex(activePointerId);
                if (pointerIndex < 0) {
                    return false;
                }

                final float y = ev.getY(pointerIndex);
                final float yDiff = y - initialDownY;
                ViewCompat.canScrollVertically(targetView, -1);
                // the drag direction flips when the target cannot scroll down
                final float dragDiff = !ViewCompat.canScrollVertically(targetView, 1) ? -yDiff : yDiff;
                if (dragDiff > touchSlop && !isBeingDragged) {
                    startDragY = initialDownY + touchSlop;
                    isBeingDragged = true;
                    // Returning true takes the rest of the gesture away from the target, and later
                    // moves go to onTouchEvent.
                    return true;
                }
                break;

            case MotionEvent.ACTION_POINTER_UP:
                final int pointerIndex1 = ev.getActionIndex();
                final int pointerId = ev.getPointerId(pointerIndex1);
                if (pointerId == activePointerId) {
                    // This was our active pointer going up. Choose a new
                    // active pointer and adjust accordingly.
                    final int newPointerIndex = pointerIndex1 == 0 ? 1 : 0;
                    activePointerId = ev.getPointerId(newPointerIndex);
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isBeingDragged = false;
                activePointerId = -1;
                break;
        }

        // In all other cases the target keeps receiving the events.
        return false;
    }

    /**
     * Each animation lasts 200 ms. It runs on the head view, but the head, target and foot move
     * through applyTransformation's offsets, not through a transform. Clearing first lets a new
     * animation replace one that is still running.
     */
    public final void animateOffset(int from, int to, RefreshAnimationListener listener) {
        Animation animation = new RefreshAnimation(from, to);
        animation.setDuration(200);
        animation.setInterpolator(interpolator);
        if (listener != null) {
            animation.setAnimationListener(listener);
        }
        headView.clearAnimation();
        headView.startAnimation(animation);
    }

    public final class RefreshAnimation extends Animation {
        public int start;
        public int end;

        public RefreshAnimation(int start, int end) {
            this.start = start;
            this.end = end;
        }

        @Override
        public final void applyTransformation(float interpolatedTime, Transformation t) {
            // Start -80, end 40 and interpolated time 0.5 give a target top of -20. The offset is
            // taken from the head's actual top, so each frame lands exactly on targetTop whatever
            // the previous frame did.
            int targetTop = start + (int) ((end - start) * interpolatedTime);
            int offset = targetTop - headView.getTop();
            setTargetOffsetTopAndBottom(offset);
        }
    }

}
