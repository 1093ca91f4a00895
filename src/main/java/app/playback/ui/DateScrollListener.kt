/*
 * Reports which months the date list shows once scrolling stops. It acts only when the list
 * becomes idle (state 0) and a changeListener is set. It reads the first and last visible
 * positions, takes their DateBeans from the adapter, and calls changeListener only when either
 * edge's year or month differs from the values stored on the DateRecyclerView. Those stored values
 * are then overwritten, so they serve as the state for the next comparison.
 */
package app.playback.ui

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalrevo.guard.ui.DateRecyclerView
import com.dalrevo.ui.calendar.util.DateBean

class DateScrollListener(private val recyclerView: DateRecyclerView) :
    RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        recyclerView.run {
            if (this@DateScrollListener.recyclerView.changeListener != null && newState == 0) {
                val layoutManager: RecyclerView.LayoutManager? = this@DateScrollListener.recyclerView.getLayoutManager()
                // If the layout manager is not a LinearLayoutManager, both indices fall back to 0,
                // so start and end refer to the same item.
                val startIndex: Int = (layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition()
                    ?:0
                val endIndex: Int = (layoutManager as? LinearLayoutManager)?.findLastVisibleItemPosition()
                    ?:0
                val start = this@DateScrollListener.recyclerView.mAdapter?.getData(startIndex) as DateBean?
                val end = this@DateScrollListener.recyclerView.mAdapter?.getData(endIndex) as DateBean?
                if (start != null && end != null) {
                    // Example: if the view used to start in month 3 and now starts in month 4, the
                    // listener fires; scrolling that keeps both edge months the same fires
                    // nothing.
                    if (this@DateScrollListener.recyclerView.firstYear != start.getYear() || this@DateScrollListener.recyclerView.firstMonth != start.getMonth() || this@DateScrollListener.recyclerView.lastYear != end.getYear() || this@DateScrollListener.recyclerView.lastMonth != end.getMonth()) {
                        this@DateScrollListener.recyclerView.changeListener?.invoke(
                            start.getYear(), start.getMonth(),
                            end.getYear(), end.getMonth()
                        )
                    }
                    // The edges are stored even when nothing changed, which keeps the comparison
                    // current for the next idle event.
                    this@DateScrollListener.recyclerView.firstYear = start.getYear()
                    this@DateScrollListener.recyclerView.firstMonth = start.getMonth()
                    this@DateScrollListener.recyclerView.lastYear = end.getYear()
                    this@DateScrollListener.recyclerView.lastMonth = end.getMonth()
                }
            }
        }
    }
}
