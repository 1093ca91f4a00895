/*
 * Success callback taking Unit that only logs a fixed line.
 */
package app.guard.vm

import app.util.Logger

object SuccessCallback : (Unit) -> Unit {
    override fun invoke(result: Unit) {
        Logger.log("onSuccess")
    }
}
