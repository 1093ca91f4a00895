/*
 * Success callback for a PTZ stop command that only logs its result string.
 */
package app.vm

import app.util.Logger

object StopCommandLogger : (String?) -> Unit {
    override fun invoke(result: String?) {
        Logger.log("control >>  command: <<stop>>   onSuccess:$result")
    }
}
