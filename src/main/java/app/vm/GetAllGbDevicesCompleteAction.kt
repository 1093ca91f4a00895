/*
 * Marks the channel state complete once the device fetch finishes, and logs the thread it runs on.
 */
package app.vm

import app.coroutine.setStateComplete
import app.util.Logger

class GetAllGbDevicesCompleteAction(private val vm: DeviceListVM) : () -> Unit {
  override fun invoke() {
    Logger.log(" getAllGbDevices -->>  onComplete :${Thread.currentThread().name} ")
    vm.channelsLiveData.setStateComplete()
  }
}
