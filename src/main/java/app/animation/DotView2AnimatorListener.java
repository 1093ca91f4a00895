/*
 * Implements all four AnimatorListener callbacks with empty bodies, so attaching it to an animator
 * leaves start, end, cancel and repeat without effect.
 */
package app.animation;

import android.animation.Animator;

/**
 * DotView2's animator listener. The colour trail is driven by DotTrailUpdater alone, so no
 * animator event changes the view.
 */
public final class DotView2AnimatorListener implements Animator.AnimatorListener {

    @Override
    public final void onAnimationStart(Animator animator) {

    }

    @Override
    public final void onAnimationEnd(Animator animator) {

    }

    @Override
    public final void onAnimationCancel(Animator animator) {

    }

    @Override
    public final void onAnimationRepeat(Animator animator) {

    }
}
