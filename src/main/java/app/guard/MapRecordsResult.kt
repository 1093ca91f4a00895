/*
 * Turns a nullable list of day numbers into a flow that emits each day, or an empty flow when the
 * list is null.
 */
package app.guard

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.flowOf

class MapRecordsResult {
    suspend operator fun invoke(records: List<Int>?): Flow<Any> = if (records != null) {
        records.asFlow()
    } else {
        flowOf<String>()
    }
}
