/*
 * Fetches the recorded dates of one device channel and turns them into the days of a given month
 * that have records. A flow of API responses is flattened into date strings, mapped to day
 * numbers, filtered to positive days and gathered into a list that is returned.
 */
package app.guard

import com.dalrevo.base.bean.ApiResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.toCollection

class MonthRecordCoroutine(
    private val deviceId: String,
    private val channelId: String,
    private val viewModel: MonthRecordViewModel,
    private val serverId: String,
    private val year: Int?,
    private val month: Int?
) {
    suspend fun fetchMonthRecords(): List<Int> {
        // The stream key joins device and channel with an underscore, so "d1" and "3" give "d1_3".
        val stream = deviceId + "_" + channelId
        val dates = flow<ApiResponse<*>> { MonthRecordsFetcher(serverId, "rtp", stream)(this) }
            .flatMapLatest { flowOf(it.data as? List<*>) }
            .flatMapLatest { (it ?: emptyList<Any?>()).mapNotNull { d -> d?.toString() }.asFlow() }
        // keeps only the days of the requested year and month
        return PositiveRecordFlow(DayRecordCountFlow(dates, year ?: 0, month ?: 0))
            .flowOn(Dispatchers.IO)
            .toCollection(ArrayList())
    }
}
