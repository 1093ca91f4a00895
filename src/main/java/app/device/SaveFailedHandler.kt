package app.device

import app.util.Logger

class SaveFailedHandler(private val dialog: EditChannelNameDialog) : (Int?, String?) -> Unit {

    override fun invoke(p1: Int?, p2: String?) {
        // Only the message is logged; the code p1 is ignored.
        Logger.log("onFailed $p2")
        dialog.showToast("修改失败")
    }
}
