/*
 * Error callback for unregistering: logs the message through the view model and shows a generic
 * failure toast, whatever the code.
 */
package app.guard.vm

class UnregisterError(val vm:UnregisterVM): (Int?, String?) -> Unit{
    override fun invoke(code: Int?, msg: String?) {
        vm.logMessage("unregister on error :$msg")
        vm.showToast("注销失败")
    }
}
