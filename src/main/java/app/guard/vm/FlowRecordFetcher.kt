/*
 * Requests recordings for a stream and time range. It then emits only the response's data field,
 * which may be null, to the collector.
 */
package app.guard.vm

import api.ApiClient
import com.dalrevo.guard.bean.RecordResult
import kotlinx.coroutines.flow.FlowCollector

// 录像拉取：请求录像列表后发射响应中的 data
class FlowRecordFetcher(
    private val mediaId: String,
    private val streamId: String,
    private val startTime: String,
    private val endTime: String,
) {

    suspend fun fetch(collector: FlowCollector<RecordResult?>) {
        val service = ApiClient.getService()
        val response = service.getProxyRecords(mediaId, streamId,
                startTime, endTime, 1, 1000)
        collector.emit(response.data)
    }
}
