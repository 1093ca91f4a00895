/*
 * Wraps a flow of nullable string lists so that each list is collected through
 * MonthRecordsFlowCollector and passed on as a set.
 */
package app.guard.vm

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MonthRecordsFlow(private val upstream: Flow<List<String?>?>) : Flow<HashSet<String>> {
    override suspend fun collect(collector: FlowCollector<HashSet<String>>) {
        upstream.collect(MonthRecordsFlowCollector(collector))
    }
}
