/*
 * Restricted continuation that is also a function object of fixed arity; with no completion it
 * renders as a lambda via Reflection, otherwise it uses the inherited toString.
 */
package coroutines

import kotlin.coroutines.Continuation
import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.Reflection

internal abstract class RestrictedLambdaImpl(arity: Int, completion: Continuation<Any?>?) :
    RestrictedContinuationImpl(completion), FunctionBase<Any?> {

    constructor(arity: Int) : this(arity,null)

    override val arity: Int = arity

    override fun toString(): String =
        if (completion == null) Reflection.renderLambdaToString(this) else super.toString()
}
