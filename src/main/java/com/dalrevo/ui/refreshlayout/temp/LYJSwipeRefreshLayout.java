/*
 * A SwipeRefreshLayout subclass whose constructor reads the optional scrollableChildId resource id
 * from its attributes and logs it. The id is not kept in any field, so the refresh behaviour is
 * that of the library class.
 */
package com.dalrevo.ui.refreshlayout.temp;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dalrevo.guard.R;

public class LYJSwipeRefreshLayout extends SwipeRefreshLayout {

    public LYJSwipeRefreshLayout(Context context) {
        this(context,null);
    }

    public LYJSwipeRefreshLayout(Context context, AttributeSet attrs) {
        // The library constructor handles the attributes first. This class then reads its own
        // styleable from the same set.
        super(context, attrs);
        Log.e("vkvkvk","LYJSwipeRefreshLayout");
        // 获取id
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LYJSwipeRefreshLayout);
        // The result is 0 when the attribute is absent.
        int scrollId = a.getResourceId(R.styleable.LYJSwipeRefreshLayout_scrollableChildId, 0);
        findViewById(scrollId);
        Log.e("vkvkvk","LYJSwipeRefreshLayout  mScrollableChildId = "+scrollId);
        a.recycle();// TypedArray用完后一定要回收

    }
}
