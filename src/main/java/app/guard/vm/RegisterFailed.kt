/*
 * Failure callback for registration: logs the message through the view model and shows a generic
 * failure toast, whatever the code.
 */
package app.guard.vm

class RegisterFailed(val vm:RegisterVM) : (Int?, String?) -> Unit {
    override fun invoke(code: Int?, msg: String?) {
        vm.logMessage("register on error :$msg")
        vm.showToast("注册失败")
    }
}
