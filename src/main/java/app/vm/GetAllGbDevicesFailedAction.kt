/*
 * Sets the channel state to a warning when getAllGbDevices fails, turning a null code into -1.
 */
package app.vm

import app.coroutine.setStateWarning
import app.util.Logger

class GetAllGbDevicesFailedAction(private val vm: DeviceListVM) : (Int?, String?) -> Unit {
  override fun invoke(code: Int?, msg: String?) {
    Logger.log(" getAllGbDevices -->>  onFailed :$msg ")
    vm.channelsLiveData.setStateWarning(code ?: -1, msg)
  }
}
