/*
 * The init check throws IllegalArgumentException for a completion with any other context, while a
 * null completion skips the check. context always reports EmptyCoroutineContext.
 */
package coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * 受限挂起协程的基类，[completion] 的上下文必须是 [EmptyCoroutineContext]。
 */
internal abstract class RestrictedContinuationImpl(
    completion: Continuation<Any?>?
) : BaseContinuation(completion) {
    init {
        if (completion != null) {
            require(completion.context === EmptyCoroutineContext) {
                "Coroutines with restricted suspension must have EmptyCoroutineContext"
            }
        }
    }

    override val context: CoroutineContext
        get() = EmptyCoroutineContext
}
