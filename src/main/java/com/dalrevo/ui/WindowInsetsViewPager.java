/*
 * Gives every page view of this ViewPager the same, full window insets instead of stopping at the
 * first child. Each added page triggers a fresh insets request, so pages created later still
 * receive insets.
 */
package com.dalrevo.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

public class WindowInsetsViewPager extends ViewPager {
    public WindowInsetsViewPager(@NonNull Context context) {
        this(context,null);
    }

    public WindowInsetsViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public final void onChildViewAdded(View parent, View child) {
                requestApplyInsets();
            }

            @Override
            public final void onChildViewRemoved(View parent, View child) {

            }
        });

    }

    @TargetApi(Build.VERSION_CODES.KITKAT_WATCH)
    @Override
    public final WindowInsets onApplyWindowInsets(WindowInsets insets) {
        // The children's results are discarded, and the original insets are returned to the
        // parent.
        int count=this.getChildCount();
        for(int i=0;i<count;i++){
            View child=this.getChildAt(i);
            child.dispatchApplyWindowInsets(insets);
        }

        return insets;
    }
}
