/*
 * Maps each incoming date string to its day number within one requested year and month, and emits
 * -1 for anything else. collect wraps the downstream collector in a parsing collector that
 * forwards exactly one Int per input string, so the output is as long as the input.
 */
package app.guard

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class DayRecordCountFlow(
    private val params: Flow<String>,
    private val year: Int,
    private val month: Int
) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        params.collect(object : DayRecordCountCollector(collector, year, month) {})
    }

    abstract class DayRecordCountCollector(
        private val dayRecordCountCollector: FlowCollector<Int>,
        private val year: Int,
        private val month: Int
    ) :
        FlowCollector<String?> {
        // emits the day of a "year-month-day" date, or -1 when it is not in the requested month
        override suspend fun emit(params: String?) {
            // For requested month 3, "Y-03-09" splits into parts whose month parses to 3 and day
            // to 9, so 9 is emitted. Fewer than three parts, or a non-numeric day, gives -1, and
            // any parts after the third are ignored.
            val date = params?.split("-")
            val dateDay = if (!date.isNullOrEmpty() && date.size >= 3) {
                val numYear = date[0].toIntOrNull() ?: -1
                val numMonth = date[1].toIntOrNull() ?: -1
                val numDay = date[2].toIntOrNull() ?: -1
                if (numYear == year && numMonth == month) {
                    numDay
                } else {
                    -1
                }
            } else {
                -1
            }
            dayRecordCountCollector.emit(dateDay)
        }
    }
}
