/*
 * View model exposing one ResponseLiveData of Unit and nothing else.
 */
package app.vm

import android.app.Application
import app.base.BaseViewModel
import app.request.ResponseLiveData

class UnitLiveViewModel (application: Application) : BaseViewModel(application) {

    val unitLiveData = ResponseLiveData<Unit>()

}
