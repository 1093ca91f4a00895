package app.vm

import android.app.Application
import app.base.BaseViewModel
import app.request.ResponseLiveData
import com.dalrevo.guard.bean.LoginToken

class LoginViewModel(application: Application) : BaseViewModel(application) {


  /**
   * Holds the login token response for observers of this view model.
   */
  val loginTokenLiveData = ResponseLiveData<LoginToken>()


}
