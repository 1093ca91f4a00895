/*
 * Shrinks a view to 30% of its measured natural width and height by animating its layout params,
 * then restores that size and hides it. The animator is kept in the view's tag, so a repeat call
 * first cancels the running one, which restores and hides the view before it is measured again.
 */
package com.dalrevo.jzvd.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

public class AnimationUtils {

    public static void screenShotAnimator(View view) {
        if (view != null) {
            Object tag = view.getTag();
            if (tag instanceof ValueAnimator) {
                ((ValueAnimator) tag).cancel();
            }
            // 测量原始尺寸
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

            final int oriHeight = view.getMeasuredHeight();
            final int oriWidth = view.getMeasuredWidth();
            // With sixteen keyframes the value falls from 1 to 0.3 within the first of 15 equal
            // segments and then holds at 0.3 for the rest of the 200 × 16 = 3200 ms run.
            final float[] scales = new float[16];
            scales[0] = 1;
            for (int i = 1; i < scales.length; i++) {
                scales[i] = 0.3f;
            }
            ValueAnimator animator = ValueAnimator.ofFloat(scales);
            animator.setDuration(200 * scales.length);
            animator.setStartDelay(50);
            animator.addUpdateListener(animation -> {

                float factor = (Float) animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                // Casting truncates, so a 500-pixel height at 0.3 becomes 150.
                layoutParams.height = (int) (oriHeight * factor);
                layoutParams.width = (int) (oriWidth * factor);
                view.setLayoutParams(layoutParams);
            });

            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                    layoutParams.height = oriHeight;
                    layoutParams.width = oriWidth;
                    view.setLayoutParams(layoutParams);
                    view.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    view.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {

                    // The restore is posted, so it runs from the view's message queue after the
                    // end callback returns.
                    view.post(new RestoreLayoutTask(view, oriHeight, oriWidth));
                }
            });
            view.setTag(animator);
            animator.start();
        }
    }
}
