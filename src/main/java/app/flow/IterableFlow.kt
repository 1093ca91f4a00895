/*
 * Cold: every collect iterates items anew, so a changed collection yields its current contents.
 */
package app.flow

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits the items in iteration order, like asFlow.
 */
class IterableFlow<T>(private val items: Iterable<T>) : Flow<T> {
    override suspend fun collect(collector: FlowCollector<T>) {
        for (item in items) collector.emit(item)
    }
}
