/*
 * Holds two Unit-typed ResponseLiveData fields, listLive and detailLive, and no logic.
 */
package app.guard.vm

import android.app.Application
import app.base.BaseViewModel
import app.request.ResponseLiveData

class CommonVM(application: Application) : BaseViewModel(application) {

    val listLive = ResponseLiveData<Unit>()

    val detailLive = ResponseLiveData<Unit>()


}
