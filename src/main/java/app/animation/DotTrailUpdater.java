/*
 * Stores the animator's value as the view's angle on every frame, and at most about once per 50 ms
 * pushes it into a five-slot trail of past angles before redrawing, so frames in between don't
 * trigger a redraw.
 */
package app.animation;

import android.animation.ValueAnimator;

import com.dalrevo.ui.animation.DotView2;

public final class DotTrailUpdater implements ValueAnimator.AnimatorUpdateListener {

    public final DotView2 view;

    public DotTrailUpdater(DotView2 view) {
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        view.angle = (int) animation.getAnimatedValue();

        long now = System.currentTimeMillis();
        long diff = now - view.startTime;
        // 每隔 50 毫秒将历史值后移一位，形成拖尾
        if (diff > 50) {
            // With color1..color5 holding 40,30,20,10,0 and a new angle of 50, the slots become
            // 50,40,30,20,10, and the old color5 value is dropped.
            view.color5 = view.color4;
            view.color4 = view.color3;
            view.color3 = view.color2;
            view.color2 = view.color1;
            view.color1 = view.angle;
            view.startTime = System.currentTimeMillis();
            view.invalidate();
        }
    }
}
