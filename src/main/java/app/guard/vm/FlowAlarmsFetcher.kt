/*
 * Requests alarms for one device channel and time range through the shared API service. It emits
 * the single result to the given collector, and any request failure propagates to the caller.
 */
package app.guard.vm

import api.ApiClient
import com.dalrevo.guard.bean.AlarmResult
import kotlinx.coroutines.flow.FlowCollector

// 告警拉取：请求告警列表后把结果发射给收集器
class FlowAlarmsFetcher(
    private val deviceId: String,
    private val channelId: String,
    private val startTime: String,
    private val endTime: String,
) {

    suspend fun fetch(collector: FlowCollector<AlarmResult>) {
        val service = ApiClient.getService()
        val result: AlarmResult = service.getAlarms(false, 1000, 1, deviceId,
                channelId, startTime, endTime)
        collector.emit(result)
    }
}
