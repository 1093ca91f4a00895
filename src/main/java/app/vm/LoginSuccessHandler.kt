/*
 * Stores the login token on App through the launch view model, even when it is null, and saves no
 * credentials.
 */
package app.vm

import com.dalrevo.guard.App
import com.dalrevo.guard.bean.LoginToken
import app.util.Logger

class LoginSuccessHandler(private val launchVM: LaunchVM) : (LoginToken?) -> Unit {
    override fun invoke(token: LoginToken?) {
        (launchVM.getApplication<App>()).loginToken = token
        Logger.log(" login success")
    }
}
