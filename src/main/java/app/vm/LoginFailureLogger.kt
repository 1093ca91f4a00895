/*
 * Logs a login failure's code and message but notifies no view model.
 */
package app.vm

import app.util.Logger

object LoginFailureLogger : (Int?, String?) -> Unit {
    override fun invoke(code: Int?, msg: String?) {
        Logger.log("login failed ： code = $code  msg: $msg")
    }
}
