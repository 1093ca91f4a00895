/*
 * View model holding two response live data objects, one for sending the verification code and one
 * for the registration result.
 */
package app.guard.vm

import android.app.Application
import app.base.BaseViewModel
import app.request.ResponseLiveData

class RegisterVM(application: Application) : BaseViewModel(application) {
    
    // 验证码发送状态
    val sendCodeState = ResponseLiveData<Unit>()
    
    // 注册状态
    val registerState = ResponseLiveData<Unit>()
}
