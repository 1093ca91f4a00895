/*
 * Runs when the device fetch begins, so observers see an empty channel state before any success,
 * warning or error arrives.
 */
package app.vm

import app.coroutine.setStateEmpty
import app.util.Logger

/**
 * 获取所有推流设备开始时执行的动作，将频道状态设置为空
 */
class GetAllGbDevicesStartAction(private val vm: DeviceListVM) : () -> Unit {
  override fun invoke() {
    Logger.log(" getAllGbDevices -->>  onStart :${Thread.currentThread().name}")
    vm.channelsLiveData.setStateEmpty()
  }
}
