/*
 * On a stop failure, writes a failure status into the voice text and shows a toast.
 */
package app.device

class StopFailedHandler(
    private val controller: VideoLiveFragment,
) : Function2<Int?, String?, Unit> {
    override fun invoke(code: Int?, msg: String?) {
        controller.binding.voiceResultText.text = "停止失败"
        controller.showToast("停止失败")
    }
}
