/*
 * Logs a fixed completion line for the month record request each time it is invoked.
 */
package app.guard

import app.util.Logger

object MonthRecordCompleteLogger : Function0<Unit> {
    override fun invoke() {
        Logger.info("getMonthRecord   onComplete")
    }

}
