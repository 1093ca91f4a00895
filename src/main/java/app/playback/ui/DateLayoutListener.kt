/*
 * Builds the date strip on the first layout pass that gives the view a height, then unregisters
 * itself. Rows are sized so seven fill the height, each day from the first of the earliest month
 * through today is listed, and today is preselected and scrolled into view.
 */
package app.playback.ui

import android.view.ViewTreeObserver
import com.dalrevo.guard.ui.DateRecyclerView
import com.dalrevo.ui.calendar.util.DateBean
import java.util.Calendar

/**
 * 首次布局后生成日期条：最近 [MONTHS] 个月到今天，一屏 7 天，默认选中今天
 */
class DateLayoutListener(private val view: DateRecyclerView) : ViewTreeObserver.OnGlobalLayoutListener {

    companion object {
        const val MONTHS = 6
    }

    override fun onGlobalLayout() {
        // An existing mAdapter means setup already ran, so later layouts never rebuild the list.
        if (view.height <= 0 || view.mAdapter != null) return
        view.viewTreeObserver.removeOnGlobalLayoutListener(this)
        view.itemHeight = view.height / 7

        val today = Calendar.getInstance()
        val day = today.clone() as Calendar
        // E.g. in month 3, 1 - 6 moves back 5 months to month 10 of the previous year, and day 1
        // starts the strip there: six calendar months counting the current one.
        day.add(Calendar.MONTH, 1 - MONTHS)
        day.set(Calendar.DAY_OF_MONTH, 1)
        val dates = ArrayList<DateBean>()
        // day keeps today's clock time, so today itself is added and the loop stops right after
        // it.
        while (!day.after(today)) {
            dates.add(DateBean(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH)))
            day.add(Calendar.DAY_OF_MONTH, 1)
        }

        // Months are passed 1-based, Calendar's 0-based MONTH plus one, matching the DateBean
        // list.
        val adapter = DateAdapter(view.itemHeight, today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH))
        adapter.setData(dates)
        adapter.itemClickListener = DateSelectListener(view)
        adapter.selectedItem = dates.last()
        adapter.selectedPosition = dates.size - 1
        view.mAdapter = adapter
        view.adapter = adapter
        view.addOnScrollListener(DateScrollListener(view))
        view.addItemDecoration(MonthHeaderDecoration(view.context, dates))
        // Shows the last row, which is today and the selected item.
        view.scrollToPosition(dates.size - 1)
    }
}
