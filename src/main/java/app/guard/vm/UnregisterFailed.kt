/*
 * Maps an unregister failure to a toast. Code -2 gives the wrong-verification-code toast. Code -3
 * gives the wrong-password toast only when the message says so. Any other case gives the generic
 * failure toast.
 */
package app.guard.vm

class UnregisterFailed(val vm:UnregisterVM):(Int?,String?)->Unit{
    override fun invoke(code: Int?, msg: String?) {
        vm.logMessage("unregister on failed")
        if(code == -2) {
            vm.showToast("验证码不正确")
        }else if(code == -3){
            // The match is case-sensitive, and a null message falls through to the generic toast.
            if(msg?.contains("password not correct",false) == true){
                vm.showToast("密码不正确")
            }else{
                vm.showToast("注销失败")
            }
        } else {
            vm.showToast("注销失败")
        }
    }
}
