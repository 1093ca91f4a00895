/*
 * Failure callback that ignores its code and message and only logs.
 */
package app.guard.vm

import app.util.Logger

object FailedCallback : (Int?, String?) -> Unit {
    override fun invoke(code: Int?, msg: String?) {
        Logger.log("onFailed")
    }
}
