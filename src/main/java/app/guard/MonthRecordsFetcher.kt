package app.guard

import api.ApiClient
import com.dalrevo.base.bean.ApiResponse
import kotlinx.coroutines.flow.FlowCollector

class MonthRecordsFetcher(
    private val mediaServerId: String?,
    private val app: String,
    private val stream: String
) {
    suspend operator fun invoke(collector: FlowCollector<ApiResponse<*>>) {
        // A null mediaServerId is replaced, so the request always gets a non-null string.
        val response = ApiClient.guardApi().getRecordDates(
            mediaServerId ?: "", app, stream
        )
        collector.emit(response)
    }
}
