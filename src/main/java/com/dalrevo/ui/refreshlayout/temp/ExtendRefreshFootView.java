/*
 * A footer of fixed height. It inflates the foot layout into itself and forces its height to 50 dp
 * in onMeasure, whatever the parent asks. ExtendRefreshLayout reads footHeight to decide how far a
 * pull-up moves the content.
 */
package com.dalrevo.ui.refreshlayout.temp;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrevo.guard.R;

public class ExtendRefreshFootView extends LinearLayout{
    public int footHeight;

    public ExtendRefreshFootView(Context c) {
        super(c);
        View v = inflate(getContext(), R.layout.ui_refresh_foot_view, null);
        TextView tv = v.findViewById(R.id.super_easy_refresh_text_view);
        addView(v);
        // The value is 50 dp in pixels. At density 2 this gives 100.
        footHeight = (int) (getResources().getDisplayMetrics().density * 50);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(footHeight, MeasureSpec.EXACTLY));
    }
}
