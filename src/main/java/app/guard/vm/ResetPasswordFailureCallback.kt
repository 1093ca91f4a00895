/*
 * Logs the reset failure and shows a toast. Code -2 picks the wrong-verification-code message, and
 * any other code, null included, picks the generic submit-failed one.
 */
package app.guard.vm

class ResetPasswordFailureCallback(private val viewModel: CommonVM) : (Int?, String?) -> Unit {
    override fun invoke(code: Int?, msg: String?) {
        viewModel.logMessage("resetPassword on failed")
        if (code == -2){
            viewModel.showToast("验证码不正确")
        }else {
            viewModel.showToast("提交失败")
        }
    }
}
