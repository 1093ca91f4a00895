/*
 * On a stop error, writes an error status into the voice text and shows a toast.
 */
package app.device

class StopErrorHandler(
    private val controller: VideoLiveFragment,
) : Function2<Int?, String?, Unit> {
    override fun invoke(code: Int?, msg: String?) {
        controller.binding.voiceResultText.text = "停止出错"
        controller.showToast("停止失败")
    }
}
