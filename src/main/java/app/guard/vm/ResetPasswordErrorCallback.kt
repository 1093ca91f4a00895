package app.guard.vm

class ResetPasswordErrorCallback(private val viewModel: CommonVM) :  (Int?, String?) -> Unit {
    /**
     * The user sees a fixed message; msg only reaches the log and code is ignored.
     */
    override fun invoke(code: Int?, msg: String?) {
        viewModel.logMessage("resetPassword on error :" + msg)
        viewModel.showToast("提交失败")
    }
}
