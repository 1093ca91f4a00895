/*
 * Suspend-lambda base built on ContinuationImpl, so it gets the completion's context and caches
 * its interception; arity comes from the constructor, and with no completion it renders as a
 * lambda.
 */
package coroutines

import kotlin.coroutines.Continuation
import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.Reflection

internal abstract class SuspendLambda(arity: Int, completion: Continuation<Any?>?) :
    ContinuationImpl(completion), FunctionBase<Any?> {

    constructor(arity: Int) : this(arity,null)

    override val arity: Int = arity

    override fun toString(): String =
        if (completion == null) Reflection.renderLambdaToString(this) else super.toString()
}
