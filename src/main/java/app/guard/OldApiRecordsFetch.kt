/*
 * Legacy counterpart of the new fetch: requests record files for app and stream between startTime
 * and endTime and emits the one response. Used as a flow block, so each collection sends a new
 * request.
 */
package app.guard

import api.ApiClient
import com.dalrevo.base.bean.ApiResponse
import kotlinx.coroutines.flow.FlowCollector

class OldApiRecordsFetch(
    private val prefix: String,
    private val app: String,
    private val streamKey: String,
    private val startTime: String,
    private val endTime: String
) : suspend (@JvmSuppressWildcards FlowCollector<@JvmSuppressWildcards ApiResponse<*>>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<ApiResponse<*>>) {
        val response = ApiClient.getService().getRecordFiles(prefix, app, streamKey, startTime, endTime, 1, 1000)
        collector.emit(response)
    }
}
