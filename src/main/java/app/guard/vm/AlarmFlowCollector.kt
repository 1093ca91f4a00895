/*
 * Wraps an alarm list flow so that each collection passes every list through a new
 * AlarmMapEmitter. That emitter fills the time fields before the downstream collector receives the
 * list.
 */
package app.guard.vm

import com.dalrevo.guard.bean.AlarmBean
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// 每次 collect 时用 AlarmMapEmitter 包装下游收集器，在发射前补全告警的时间字段
class AlarmFlowCollector(
    private val upstream: AlarmListFlow,
    private val vm: VideoPlaybackVM,
) : Flow<List<AlarmBean>?> {

    override suspend fun collect(collector: FlowCollector<List<AlarmBean>?>) {
        upstream.collect(AlarmMapEmitter(collector, vm))
    }
}
