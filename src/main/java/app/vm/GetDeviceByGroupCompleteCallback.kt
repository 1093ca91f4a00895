package app.vm

import app.coroutine.setStateLoading
import app.util.Logger

class GetDeviceByGroupCompleteCallback(private val owner: VideoVM) : () -> Unit {
    override fun invoke() {

        // Completion marks the channel list as loading, not as finished.
        owner.channelsLiveData.setStateLoading()

        Logger.log("getDeviceByGroup -->>  onComplete")
    }
}
