/*
 * Completion callback for device-by-group requests: it marks the owner's channelsLiveData
 * complete, then logs.
 */
package app.vm

import app.coroutine.setStateComplete
import app.util.Logger

class GetDeviceByGroupCompleteCallback(private val owner: DeviceListVM) : () -> Unit {
    override fun invoke() {

        owner.channelsLiveData.setStateComplete()

        Logger.log("getDeviceByGroup -->>  onComplete")
    }
}
