/*
 * Failure callback for device-by-group requests; it only logs the code and message.
 */
package app.vm

import app.util.Logger

object GetDeviceByGroupFailedCallback : (Int?, String?) -> Unit {
    override fun invoke(code: Int?, message: String?) {
        Logger.log("getDeviceByGroup -->> onFailed  code=$code  message : $message")
    }
}
