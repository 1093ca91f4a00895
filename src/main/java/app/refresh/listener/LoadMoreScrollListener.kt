/*
 * Copies RecyclerView scroll state and the last visible item position into two fields of a
 * LoadMoreSwipeRefreshLayout on every state change and scroll.
 */
package app.refresh.listener

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalrevo.ui.refreshlayout.LoadMoreSwipeRefreshLayout

/**
 * A scroll listener that reports state changes to a LoadMoreSwipeRefreshLayout.
 */
class LoadMoreScrollListener(
    private val refreshLayout: LoadMoreSwipeRefreshLayout
) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        refreshLayout.recyclerViewState = newState
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        val manager = recyclerView.layoutManager
        // With no layout manager, or one not derived from LinearLayoutManager, position 0 is
        // reported.
        val lm = manager as? LinearLayoutManager
        refreshLayout.lastVisibleItem = lm?.findLastVisibleItemPosition() ?: 0
    }
}
