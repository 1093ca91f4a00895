/*
 * Each value waits for action to finish before it is emitted, so a suspending action delays
 * downstream, and an exception thrown by action ends the collection.
 */
package app.flow

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Runs action on each upstream value before passing it on (a delay per tick, a side effect per
 * page), like onEach.
 */
class CombinedFlow<T>(
    private val action: suspend (T) -> Unit,
    private val upstream: Flow<T>
) : Flow<T> {
    override suspend fun collect(collector: FlowCollector<T>) {
        upstream.collect {
            action(it)
            collector.emit(it)
        }
    }
}
