/*
 * Adapts a function to Animation.AnimationListener; start and repeat callbacks do nothing, so
 * action runs only from onAnimationEnd.
 */
package app.view

import android.view.animation.Animation

/**
 * Runs [action] when the animation ends.
 */
class AnimationEndListener(private val action: () -> Unit) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation?) {}

    override fun onAnimationEnd(animation: Animation?) = action()

    override fun onAnimationRepeat(animation: Animation?) {}
}
