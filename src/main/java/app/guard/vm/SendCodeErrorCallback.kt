/*
 * Maps a send-code error to a toast on the given view model: 1 means already sent, -3 a bad phone
 * format, -4 an unregistered phone, and anything else, including null, a generic failure.
 */
package app.guard.vm

import app.base.BaseViewModel

class SendCodeErrorCallback(private val viewModel: BaseViewModel) :
    (Int?, String?) -> Unit {
    override fun invoke(error: Int?, msg: String?) {
        when (error) {
            1 -> viewModel.showToast("验证码已经发送")
            -3 -> viewModel.showToast("手机号格式不对")
            -4 -> viewModel.showToast("该手机号还没注册")
            else -> viewModel.showToast("验证码发送失败")
        }
    }
}
