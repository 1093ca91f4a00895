package app.guard

import api.ApiClient
import com.dalrevo.base.bean.ApiResponse
import kotlinx.coroutines.flow.FlowCollector

class MonthRecordsFetcher(
    private val deviceId: String?,
    private val channelId: String,
    private val mediaServerId: String
) {
    suspend operator fun invoke(collector: FlowCollector<ApiResponse<*>>) {
        // A null deviceId is replaced, so the request always gets a non-null string.
        val response = ApiClient.guardApi().getRecordDates(
            deviceId ?: "", channelId, mediaServerId
        )
        collector.emit(response)
    }
}
