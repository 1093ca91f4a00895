/*
 * A header of fixed height. It inflates the header layout, keeps its text view and progress bar in
 * public fields, and forces its height to 40 dp in onMeasure. The progress bar starts hidden.
 * ExtendRefreshLayout shows the bar while refreshing and sets the prompt through setRefreshText.
 */
package com.dalrevo.ui.refreshlayout.temp;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalrevo.guard.R;

public class ExtendRefreshHeadView extends LinearLayout{

    public ProgressBar progressBar;
    public TextView textView;
    public int headHeight;

    public ExtendRefreshHeadView(Context c) {
        super(c);
        View v = inflate(getContext(), R.layout.ui_refresh_header_view, null);
        textView = v.findViewById(R.id.super_easy_refresh_text_view);
        progressBar = v.findViewById(R.id.super_easy_refresh_head_progress_bar);
        addView(v);

        progressBar.setVisibility(View.GONE);
        // The value is 40 dp in pixels. At density 2 this gives 80, which ExtendRefreshLayout uses
        // as its hidden offset of -80.
        headHeight = (int) (getResources().getDisplayMetrics().density * 40);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(headHeight, MeasureSpec.EXACTLY));
    }

    public void setRefreshText(String msg){
        textView.setText(msg);
    }
}
