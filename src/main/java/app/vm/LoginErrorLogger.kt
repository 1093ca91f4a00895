/*
 * Logs a login error message and shows a toast for its code, the same as LoginErrorHandler.
 */
package app.vm

import app.toast.ToastUtils
import app.util.Logger

object LoginErrorLogger : (Int?, String?) -> Unit {
    override fun invoke(code: Int?, msg: String?) {
        Logger.log("login error :$msg")
        ToastUtils.showErrorCode(code)
    }
}
