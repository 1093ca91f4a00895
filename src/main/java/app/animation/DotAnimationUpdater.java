/*
 * Copies each frame's animated value into the dot view's angle and asks the view to redraw, so its
 * drawing follows a running ValueAnimator.
 */
package app.animation;

import android.animation.ValueAnimator;

import com.dalrevo.ui.animation.DotView;

public final class DotAnimationUpdater implements ValueAnimator.AnimatorUpdateListener {

    public final DotView view;

    public DotAnimationUpdater(DotView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        view.angle = (int) animation
                .getAnimatedValue();
        view.invalidate();
    }
}
