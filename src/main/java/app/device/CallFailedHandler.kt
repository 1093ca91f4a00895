/*
 * Handles a failed call by showing a fixed toast on the live fragment.
 */
package app.device

class CallFailedHandler(
    private val controller: VideoLiveFragment,
) : Function2<Int?, String?, Unit> {
    override fun invoke(code: Int?, msg: String?) {
        controller.showToast("呼叫失败")

    }
}
