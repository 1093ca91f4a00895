/*
 * Sets the channel state to an error when getAllGbDevices reports one, turning a null code into
 * -1.
 */
package app.vm

import app.coroutine.setStateError
import app.util.Logger

class GetAllGbDevicesErrorAction(private val vm: DeviceListVM) : (Int?, String?) -> Unit {
  override fun invoke(code: Int?, msg: String?) {
    Logger.log(" getAllGbDevices -->>  onError :$msg")
    vm.channelsLiveData.setStateError(code ?: -1, msg)
  }
}
