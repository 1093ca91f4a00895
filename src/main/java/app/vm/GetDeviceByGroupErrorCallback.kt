/*
 * Error callback for device-by-group requests that only logs the message.
 */
package app.vm

import app.util.Logger

object GetDeviceByGroupErrorCallback : (Int?, String?) -> Unit {
    override fun invoke(code: Int?, error: String?) {
        Logger.log("getDeviceByGroup -->> onError: $error")
    }
}
