/*
 * Asks the new proxy API for one stream's recordings between startDate and endDate and emits the
 * single response. As the block passed to flow(...), it repeats the request on every collection.
 */
package app.guard

import api.ApiClient
import com.dalrevo.base.bean.ApiResponse
import kotlinx.coroutines.flow.FlowCollector

class NewApiRecordsFetch(private val prefix: String, private val streamKey: String, private val startDate: String, private val endDate: String) : suspend (@JvmSuppressWildcards FlowCollector<@JvmSuppressWildcards ApiResponse<*>>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<ApiResponse<*>>) {
        val response = ApiClient.getService().getProxyRecords(prefix, streamKey, startDate, endDate, 1, 1000)
        collector.emit(response)
    }
}
