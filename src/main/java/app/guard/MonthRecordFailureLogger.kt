/*
 * Logs the month record failure message and does not use the failure code.
 */
package app.guard

import app.util.Logger

object MonthRecordFailureLogger : (Int?, String?) -> Unit {
    override fun invoke(code: Int?, msg: String?) {
        Logger.info("getMonthRecord   onFailed: $msg")
    }

}
