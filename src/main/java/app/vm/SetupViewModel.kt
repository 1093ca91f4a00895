/*
 * A view model carrying one response holder; SetupActivity attaches its handlers and observes it
 * in onCreate.
 */
package app.vm

import android.app.Application
import app.base.BaseViewModel
import app.request.ResponseLiveData

/**
 * Holds the result of the single bind that the setup's last step starts (MultiEventListener).
 */
class SetupViewModel(application: Application) : BaseViewModel(application) {

    @JvmField
    val bindLiveData = ResponseLiveData<Unit>()
}
