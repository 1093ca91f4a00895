/*
 * Resets a view's layout height and width to the stored values and makes it INVISIBLE.
 * AnimationUtils posts it when the shrink animation ends, and the view must still have layout
 * params when it runs.
 */
package com.dalrevo.jzvd.utils;

import android.view.View;
import android.view.ViewGroup;

final class RestoreLayoutTask implements Runnable {
    private final View view;
    private final int oriHeight;
    private final int oriWidth;

    public RestoreLayoutTask(View view, int oriHeight, int oriWidth) {
        this.view = view;
        this.oriHeight = oriHeight;
        this.oriWidth = oriWidth;
    }

    @Override
    public void run() {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = oriHeight;
        layoutParams.width = oriWidth;
        view.setLayoutParams(layoutParams);
        view.setVisibility(View.INVISIBLE);
    }
}
