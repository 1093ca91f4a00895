/*
 * Error callback for a channel-name save: logs the message and shows a failure toast.
 */
package app.device

import app.util.Logger

class SaveErrorHandler(private val dialog: EditChannelNameDialog) : (Int?, String?) -> Unit {

    override fun invoke(code: Int?, msg: String?) {
        Logger.log("onError $msg")
        dialog.showToast("修改失败")
    }
}
