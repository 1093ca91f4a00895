package app.guard.vm

class SendCodeFailedCallback(private val viewModel: UnregisterVM) : (Int?, String?) -> Unit {
    override fun invoke(code: Int?, msg: String?) {
        // Shows one fixed toast whatever code or message arrives.
        viewModel.showToast("验证码发送失败")
    }
}
