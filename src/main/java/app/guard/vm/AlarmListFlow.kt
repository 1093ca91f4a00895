/*
 * Turns a flow of alarm results into a flow of their alarm lists: collecting it collects the
 * upstream through a collector that passes each list on.
 */
package app.guard.vm

import com.dalrevo.guard.bean.AlarmBean
import com.dalrevo.guard.bean.AlarmResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AlarmListFlow(private val upstream: Flow<AlarmResult?>) : Flow<List<AlarmBean>?> {
    override suspend fun collect(collector: FlowCollector<List<AlarmBean>?>) {
        upstream.collect(AlarmListCollector(collector))
    }

    private class AlarmListCollector(private val downstream: FlowCollector<List<AlarmBean>?>) : FlowCollector<AlarmResult?> {
        override suspend fun emit(value: AlarmResult?) {
            // A null result, or a result whose list is null, goes downstream as null.
            downstream.emit(value?.list)
        }
    }
}
