package app.guard

import app.util.Logger

/**
 * Logs only the message; the error code is dropped.
 */
object MonthRecordErrorLogger : (Int?, String?) -> Unit {
    override fun invoke(p1: Int?, p2: String?) {
        Logger.info("getMonthRecord   onError: $p2")
    }
}
