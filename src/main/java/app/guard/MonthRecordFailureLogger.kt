package app.guard

import app.util.Logger

/**
 * Logs only the message; the failure code is dropped.
 */
object MonthRecordFailureLogger : (Int?, String?) -> Unit {
    override fun invoke(p1: Int?, p2: String?) {
        Logger.info("getMonthRecord   onFailed: $p2")
    }

}
