/*
 * Fills derived time fields on each alarm in place, then passes the same list downstream. A null
 * or empty list passes through unchanged. Seconds come from VideoPlaybackVM.parseSecondOfDay.
 */
package app.guard.vm

import com.dalrevo.guard.bean.AlarmBean
import kotlinx.coroutines.flow.FlowCollector

// 对告警列表进行映射：填充时间后缀与秒数字段后再向下游发射
class AlarmMapEmitter(
    private val downstream: FlowCollector<List<AlarmBean>?>,
    private val vm: VideoPlaybackVM,
) : FlowCollector<List<AlarmBean>?> {

    override suspend fun emit(value: List<AlarmBean>?) {
        if (!value.isNullOrEmpty()) {
            for (item in value) {
                // "日期 时间" 形式时只取时间部分
                val parts = item.createTime?.split(" ")
                item.createTimeSuffix =
                    if (!parts.isNullOrEmpty() && parts.size == 2) parts[1] else item.createTime ?: ""
                item.createTimeInt =
                    (item.createTime?.let { vm.parseSecondOfDay(it).toLong() } ?: 0L).toInt()
                item.stopTimeInt =
                    (item.stopTime?.let { vm.parseSecondOfDay(it).toLong() } ?: 0L).toInt()
                // 结束时间早于开始时间时，按开始时间后 10 秒处理
                if (item.stopTimeInt < item.createTimeInt) {
                    // Keeps each alarm's span positive. For example, start 100 and stop 50 gives
                    // stop 110.
                    item.stopTimeInt = item.createTimeInt + 10
                }
            }
        }
        downstream.emit(value)
    }
}
