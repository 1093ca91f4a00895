package app.vm

import android.app.Application
import app.base.BaseViewModel
import app.request.ResponseLiveData
import com.dalrevo.guard.App
import com.dalrevo.guard.bean.LoginToken

/**
 * Login of LaunchActivity (auto-login) and LoginActivity.
 */
class LoginVM(application: Application) : BaseViewModel(application) {


  /**
   * Holds the login token response for observers of this view model.
   */
  val loginTokenLiveData = ResponseLiveData<LoginToken>()

  /**
   * Logs in with the stored account and password MD5.
   */
  suspend fun login(account: String, pwdMd5: String) = autoLogin(account, pwdMd5)

  /**
   * Keeps the session token in the application.
   */
  fun saveLoginToken(token: LoginToken?) {
    getApplication<App>().loginToken = token
  }

  /**
   * A refused login shows the server's message.
   */
  fun onLoginFailed(msg: String?) {
    showToast(msg)
  }
}
