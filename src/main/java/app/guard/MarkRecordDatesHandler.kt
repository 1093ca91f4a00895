/*
 * Handles a month's recorded days. It stores them on the dialog and marks each non-null day in red
 * on its calendar. Null or empty input changes nothing.
 */
package app.guard

import android.graphics.Color

class MarkRecordDatesHandler(private val dialog: MonthRecordDialog) : (List<Int?>?) -> Unit {
    override fun invoke(records: List<Int?>?) {
        if (!records.isNullOrEmpty()) {
            dialog.recordDates = records
            val multi = HashSet<Array<Int>>()
            for (day in records) {
                if (day != null) {
                    multi.add(arrayOf(day, 0, Color.RED))
                }
            }
            dialog.binding.calendar.refreshMulti(multi)
        }
    }
}
