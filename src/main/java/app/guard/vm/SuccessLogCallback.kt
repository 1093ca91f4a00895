/*
 * Success callback that only logs "onSuccess". The companion instance lets callers share one
 * object.
 */
package app.guard.vm

import app.util.Logger

class SuccessLogCallback : (Unit) -> Unit {
    override fun invoke(result: Unit) {
        Logger.log("onSuccess")
    }
    companion object {
        val instance = SuccessLogCallback()
    }
}
