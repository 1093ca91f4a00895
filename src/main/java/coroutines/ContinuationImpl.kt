/*
 * Base continuation that carries a coroutine context and caches the intercepted form of itself.
 * intercepted() asks the context's ContinuationInterceptor once and stores the wrapper, or stores
 * itself when there is no interceptor. releaseIntercepted() hands back only a distinct wrapper,
 * since no interceptor is present when the cached value is this. It then marks the slot with
 * CompletedContinuation.
 */
package coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext

internal abstract class ContinuationImpl(
    completion: Continuation<Any?>?,
    private val _context: CoroutineContext?
) : BaseContinuation(completion) {
    constructor(completion: Continuation<Any?>?) : this(
        completion,
        completion?.context
    )

    /**
     * Throws when the context is null, as with the secondary constructor and a null completion.
     */
    override val context: CoroutineContext
        get() = _context!!

    @Transient
    private var intercepted: Continuation<Any?>? = null

    fun intercepted(): Continuation<Any?> =
        intercepted
            ?: (context[ContinuationInterceptor]?.interceptContinuation(this)
            ?: this)
                .also { intercepted = it }

    override fun releaseIntercepted() {
        val intercepted = intercepted
        if (intercepted != null && intercepted !== this) {
            context[ContinuationInterceptor]!!.releaseInterceptedContinuation(intercepted)
        }
        this.intercepted = CompletedContinuation
    }
}
