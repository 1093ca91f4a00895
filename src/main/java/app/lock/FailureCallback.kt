/*
 * Ignores the failure cause and passes its value, fixed at null, to the owner's accept.
 */
package app.lock

import kotlin.jvm.internal.Lambda

class FailureCallback(val owner: Handler2) : Lambda<kotlin.Unit>(1), (Throwable?) -> kotlin.Unit {

    val value: kotlin.Any? = null

    override fun invoke(cause: Throwable?) {
        owner.accept(value)
    }
}
