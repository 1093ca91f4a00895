/*
 * Turns each upstream list of dash-separated strings into a HashSet of "y-m-d" strings and emits
 * it downstream. A null or empty list emits an empty set.
 */
package app.guard.vm

import kotlinx.coroutines.flow.FlowCollector

class MonthRecordsFlowCollector(private val collector: FlowCollector<HashSet<String>>) : FlowCollector<List<String?>?> {
    override suspend fun emit(value: List<String?>?) {
        //使用set去除重复值
        val yearDateSet = HashSet<String>()
        if (!value.isNullOrEmpty()) {
            value.forEach {
                val arr = it?.split("-")
                if (!arr.isNullOrEmpty() && arr.size >= 3) {
                    // Parts beyond the third are ignored, and each part is reparsed as an Int,
                    // where a non-numeric part becomes -1. So "1-02-3" and "1-2-3" collapse to one
                    // "1-2-3" entry, and "a-1-2" becomes "-1-1-2".
                    val y = arr[0].toIntOrNull() ?: -1
                    val m = arr[1].toIntOrNull() ?: -1
                    val d = arr[2].toIntOrNull() ?: -1
                    yearDateSet.add("$y-$m-$d")
                }
            }
        }
        collector.emit(yearDateSet)
    }
}
