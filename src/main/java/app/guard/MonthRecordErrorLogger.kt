/*
 * Logs the month record error message and does not use the error code.
 */
package app.guard

import app.util.Logger

object MonthRecordErrorLogger : (Int?, String?) -> Unit {
    override fun invoke(code: Int?, msg: String?) {
        Logger.info("getMonthRecord   onError: $msg")
    }
}
