/*
 * Handles a failed call by showing a toast, then stopping the live view through stopLive.
 */
package app.device

class CallFailedStopHandler(
    private val controller: VideoLiveFragment,
) : Function2<Int?, String?, Unit> {
    override fun invoke(code: Int?, msg: String?) {
        controller.showToast("呼叫失败")
        controller.stopLive()
    }
}
