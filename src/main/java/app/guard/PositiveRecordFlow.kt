/*
 * Filters a stream of Ints down to positive values. The -1 and 0 markers from day parsing are
 * dropped, while days such as 5 pass through unchanged and in order.
 */
package app.guard

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class PositiveRecordFlow(private val params: Flow<Int>) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        params.collect(object : PositiveRecordCollector(collector) {})
    }
    abstract class PositiveRecordCollector(private val positiveRecordCollector: FlowCollector<Int>) :
        FlowCollector<Int> {
        override suspend fun emit(params: Int) {
            if (params > 0) {
                positiveRecordCollector.emit(params)
            }
        }
    }
}
