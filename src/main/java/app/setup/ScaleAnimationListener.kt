/*
 * Applies each animated float from a ValueAnimator to both scaleX and scaleY of the owner
 * fragment's QR image, so it scales evenly.
 */
package app.setup

import android.animation.ValueAnimator

class ScaleAnimationListener(private val owner: SetupQRCodeFragment) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        val v = animation.animatedValue as Float
        owner.binding.image.scaleX = v
        owner.binding.image.scaleY = v
    }
}
