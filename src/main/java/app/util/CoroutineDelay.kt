/*
 * Forwards to kotlinx.coroutines.delay, so cancelling the coroutine ends the wait early.
 */
package app.util

/**
 * Suspends the calling coroutine without blocking its thread.
 */
object CoroutineDelay {
    suspend fun delay(timeMillis: Long) = kotlinx.coroutines.delay(timeMillis)
}
