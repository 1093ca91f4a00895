/*
 * Login failure callback that logs the code and message, then passes only the message to
 * LoginVM.onLoginFailed.
 */
package app.vm

import app.util.Logger

class LoginFailureHandler(private val loginVM: LoginVM) :
    (Int?, String?) -> Unit {
    override fun invoke(code: Int?, msg: String?) {
        Logger.log("login failed ： code = $code  msg: $msg")
        loginVM.onLoginFailed(msg)
    }
}
