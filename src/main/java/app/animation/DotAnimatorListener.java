/*
 * Listens to a dot view's animator and flips the view's animation mode each time the animation
 * repeats; start, end and cancel do nothing.
 */
package app.animation;

import android.animation.Animator;

import com.dalrevo.ui.animation.DotView;

public final class DotAnimatorListener implements Animator.AnimatorListener {

    public final DotView view;

    public DotAnimatorListener(DotView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationStart(Animator animator) {

    }

    @Override
    public final void onAnimationEnd(Animator animator) {

    }

    @Override
    public final void onAnimationCancel(Animator animator) {

    }

    // 每次重复时在两种模式之间切换
    @Override
    public final void onAnimationRepeat(Animator animator) {
        // Only the two values 1111 and 3333 are swapped with each other; any other mode is left as
        // it is.
        if (view.animationMode == 1111) {
            view.animationMode = 3333;
        } else if (view.animationMode == 3333) {
            view.animationMode = 1111;
        }
    }

}
