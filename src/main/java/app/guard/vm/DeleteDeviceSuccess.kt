/*
 * Success callback for deleting a device; it ignores its argument and only writes a log line.
 */
package app.guard.vm

import app.util.Logger

object DeleteDeviceSuccess : (Any?) -> Unit {
    override fun invoke(it: Any?) {
        Logger.log("deleteDevice  -->> onSuccess")
    }
}
