package app.device

import app.util.Logger

class SaveErrorHandler(private val dialog: EditChannelNameDialog) : (Int?, String?) -> Unit {

    override fun invoke(p1: Int?, p2: String?) {
        Logger.log("onError $p2")
        dialog.showToast("修改失败")
    }
}
