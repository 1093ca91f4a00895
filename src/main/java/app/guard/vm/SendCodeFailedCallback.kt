/*
 * Shows a generic code-sending failure toast, ignoring both the code and the message.
 */
package app.guard.vm

import app.base.BaseViewModel

class SendCodeFailedCallback(private val viewModel: BaseViewModel) : (Int?, String?) -> Unit {
    override fun invoke(code: Int?, msg: String?) {
        viewModel.showToast("验证码发送失败")
    }
}
