/*
 * Wraps a flow of record results so that each collection sends every result through a new
 * RecordMapEmitter. That emitter turns each result into a RecordBean list, using the date, device
 * and channel for path parsing and cover lookup.
 */
package app.guard.vm

import com.dalrevo.guard.bean.RecordBean
import com.dalrevo.guard.bean.RecordResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// 每次 collect 时用 RecordMapEmitter 包装下游收集器，把录像结果转换为 RecordBean 列表
class RecordFlowCollector(
    private val upstream: Flow<RecordResult?>,
    private val date: String,
    private val deviceId: String,
    private val channel: String,
) : Flow<List<RecordBean>> {

    override suspend fun collect(collector: FlowCollector<List<RecordBean>>) {
        upstream.collect(RecordMapEmitter(collector, date, deviceId, channel))
    }
}
