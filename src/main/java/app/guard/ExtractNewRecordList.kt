/*
 * Unwraps a record-list response by casting its data to RecordResult and emitting its list once,
 * or a single null when data or list is null.
 */
package app.guard

import com.dalrevo.base.bean.ApiResponse
import com.dalrevo.guard.bean.RecordResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

class ExtractNewRecordList : suspend (@JvmSuppressWildcards ApiResponse<*>) -> @JvmSuppressWildcards Flow<List<String>?> {
    override suspend fun invoke(response: ApiResponse<*>): Flow<List<String>?> {
        return flowOf((response.data as RecordResult?)?.list)
    }
}
