package app.device

import app.util.Logger

class SaveFailedHandler(private val dialog: EditChannelNameDialog) : (Int?, String?) -> Unit {

    override fun invoke(code: Int?, msg: String?) {
        // Only the message is logged; the code is ignored.
        Logger.log("onFailed $msg")
        dialog.showToast("修改失败")
    }
}
