package app.guard.vm

class ResetPasswordErrorCallback(private val viewModel: ResetPwdVM) :  (Int?, String?) -> Unit {
    /**
     * The user sees a fixed message; p2 only reaches the log and p1 is ignored.
     */
    override fun invoke(p1: Int?, p2: String?) {
        viewModel.logMessage("resetPassword on error :" + p2)
        viewModel.showMessage( "注册失败")
    }
}
