/*
 * Wraps a response's data list, which may be null, in a single-item flow.
 */
package app.guard

import com.dalrevo.base.bean.ApiResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

class UnwrapResponseData {
    suspend operator fun invoke(apiResponse: ApiResponse<List<Int>>): Flow<List<Int>?> = flowOf(apiResponse.data)
}
