package app.vm

import app.coroutine.setStateLoading
import app.util.Logger

class GetAllGbDevicesCompleteAction(private val vm: VideoVM) : () -> Unit {
  override fun invoke() {
    Logger.log(" getAllGbDevices -->>  onComplete :${Thread.currentThread().name} ")
    // On completion the channel state is set to loading, not success.
    setStateLoading(vm.channelsLiveData)
  }
}
