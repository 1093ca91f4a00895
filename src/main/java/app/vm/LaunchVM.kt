/*
 * Holds only the login-token response stream that the launch screen observes. LoginSuccessHandler
 * stores the token on App.
 */
package app.vm

import android.app.Application
import app.base.BaseViewModel
import app.request.ResponseLiveData
import com.dalrevo.guard.bean.LoginToken

class LaunchVM(application: Application) : BaseViewModel(application) {
    val loginTokenLiveData = ResponseLiveData<LoginToken>()
}
