/*
 * View model exposing two live data events, one for toasts and one for success, with no logic of
 * its own.
 */
package app.guard.vm

import android.app.Application
import app.base.BaseViewModel
import app.request.ResponseLiveData

class UnregisterVM(application: Application) : BaseViewModel(application) {
    val toastEvent = ResponseLiveData<Unit>()
    val successEvent = ResponseLiveData<Unit>()
}
