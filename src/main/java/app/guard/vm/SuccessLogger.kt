/*
 * Shared success callback for calls that return Unit; it only logs a fixed message.
 */
package app.guard.vm

import app.util.Logger

object SuccessLogger : (Unit) -> Unit {
    override fun invoke(it: Unit) {
        Logger.log("onSuccess")
    }

}
