/*
 * Passes the window insets it receives to every child unchanged, so each child sees the full
 * insets whatever its siblings do with them. Adding a child requests a new insets pass, so
 * children added after the first dispatch also receive insets.
 */
package com.dalrevo.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class WindowInsetsFrameLayout extends FrameLayout {
    public WindowInsetsFrameLayout(@NonNull Context context) {
        this(context,null);
    }

    public WindowInsetsFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public WindowInsetsFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Removals need no new pass, so that callback is left empty.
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
        // Each child gets the same incoming object and its return value is ignored. The insets go
        // back to the parent as they arrived, without being consumed.
        int count=this.getChildCount();
        for(int i=0;i<count;i++){
            View child=this.getChildAt(i);
            child.dispatchApplyWindowInsets(insets);
        }

        return insets;
    }
}
