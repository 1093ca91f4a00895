package app.guard.vm

class ResetPasswordErrorCallback(private val viewModel: CommonVM) :  (Int?, String?) -> Unit {
    /**
     * The user sees a fixed message; p2 only reaches the log and p1 is ignored.
     */
    override fun invoke(p1: Int?, p2: String?) {
        viewModel.logMessage("resetPassword on error :" + p2)
        viewModel.showToast("提交失败")
    }
}
