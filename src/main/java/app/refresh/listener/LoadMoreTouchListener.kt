/*
 * Lets LoadMoreSwipeRefreshLayout watch the list's gestures without consuming them; each event,
 * which may be null, is passed unchanged together with the layout given at construction.
 */
package app.refresh.listener

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import com.dalrevo.ui.refreshlayout.LoadMoreSwipeRefreshLayout

/**
 * A touch listener on the list that hands its touches to [LoadMoreSwipeRefreshLayout.handleTouch]
 * and leaves them to the list as well.
 */
class LoadMoreTouchListener(
    private val refreshLayout: LoadMoreSwipeRefreshLayout
) : View.OnTouchListener {

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        LoadMoreSwipeRefreshLayout.handleTouch(refreshLayout, event)
        return false
    }
}
