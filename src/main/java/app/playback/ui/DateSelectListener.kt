/*
 * Handles a tap on a date cell. The adapter marks the cell selected at once, and a DispatchTask
 * carrying the recycler view and the bean is posted to run 300 ms later. A null bean does nothing.
 */
package app.playback.ui

import android.view.View
import app.util.DispatchTask
import com.dalrevo.guard.ui.DateRecyclerView
import com.dalrevo.ui.calendar.util.DateBean

class DateSelectListener(private val recyclerView: DateRecyclerView) : (Int, DateBean?, View) -> Unit {
    override fun invoke(position: Int, dateBean: DateBean?, view: View) {
        dateBean?.run {
            this@DateSelectListener.recyclerView.mAdapter?.selectItem(position, this)
            this@DateSelectListener.recyclerView.postDelayed(
                DispatchTask(
                    7,
                    this@DateSelectListener.recyclerView,
                    this
                ), 300
            )
        }
    }
}
