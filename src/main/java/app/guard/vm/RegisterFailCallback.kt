/*
 * Registration failure callback that logs through RegisterVM and turns the error code into a
 * toast. Codes -1 and -2 get specific messages, and any other or null code gets a generic one.
 */
package app.guard.vm

import kotlin.jvm.internal.Lambda

// 注册失败回调：根据错误码给出提示
class RegisterFailCallback(
    private val viewModel: RegisterVM,
) : Lambda<Unit>(2), (Int?, String?) -> Unit {

    override fun invoke(code: Int?, message: String?) {
        viewModel.logMessage("register on failed")
        if (code == -1) {
            viewModel.showToast("手机号已被注册")
        } else if (code == -2) {
            viewModel.showToast("验证码不正确")
        } else {
            viewModel.showToast("注册失败")
        }
    }
}
