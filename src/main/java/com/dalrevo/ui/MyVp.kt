/*
 * Keeps the last window insets this ViewPager received and hands them to its children again before
 * every measure, so pages created after the inset pass still get them. The legacy fitSystemWindows
 * path stores a copied Rect, and onApplyWindowInsets stores the WindowInsets object itself. Both
 * paths share one field and request a layout only when the value changes. Only a stored
 * WindowInsets is re-dispatched in onMeasure.
 */
package com.dalrevo.ui

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.view.WindowInsets
import androidx.core.util.ObjectsCompat
import androidx.viewpager.widget.ViewPager

class MyVp: ViewPager {
    /**
     * Holds either a Rect from fitSystemWindows or a WindowInsets from onApplyWindowInsets, which
     * is why it is typed Any?.
     */
    private var lastWindowInsets: Any? = null


    constructor(context: Context?) : this(context, null)

    /**
     * A null context throws here because of the !! operator.
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs)


    override fun fitSystemWindows(insets: Rect): Boolean {
        if (!ObjectsCompat.equals(lastWindowInsets, insets)) {
            if (lastWindowInsets == null) {
                // The Rect is copied, so later changes the caller makes to insets do not alter the
                // stored value.
                lastWindowInsets = Rect(insets)
            } else {
                (lastWindowInsets as Rect).set(insets)
            }
            requestLayout()
        }
        // Returning true reports the insets as handled by this view.
        return true
    }

    @TargetApi(Build.VERSION_CODES.KITKAT_WATCH)
    override fun onApplyWindowInsets(insets: WindowInsets): WindowInsets {
        if (!ObjectsCompat.equals(lastWindowInsets, insets)) {
            lastWindowInsets = insets
            requestLayout()
        }
        // The returned insets have their system window part consumed, so they arrive at later
        // dispatch steps already used up.
        return insets.consumeSystemWindowInsets()
    }

    @SuppressLint("DrawAllocation")
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Stored insets are re-sent to every non-GONE child before each measure, so pages attached
        // after the last inset pass still receive them. A Rect stored by fitSystemWindows is not
        // WindowInsets and is not re-sent.
        if (lastWindowInsets is WindowInsets) {
            val lasti = (lastWindowInsets as WindowInsets)
            for (index in 0 until childCount) {
                val childAt = getChildAt(index)
                if (childAt.visibility == View.GONE) continue
                childAt.dispatchApplyWindowInsets(lasti)
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }


}
