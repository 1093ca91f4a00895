/*
 * Flattens the nullable list into a flow of its strings in order; a null list gives an empty flow,
 * so no records follow.
 */
package app.guard

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.flowOf

class WrapNewRecordList : suspend (@JvmSuppressWildcards List<@JvmSuppressWildcards String>?) -> @JvmSuppressWildcards Flow<String> {
    override suspend fun invoke(records: List<String>?): Flow<String> {
        return if (records != null) records.asFlow() else flowOf()
    }
}
