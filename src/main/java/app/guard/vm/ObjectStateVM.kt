/*
 * View model with one response live data field for a result of any type, and no logic of its own.
 */
package app.guard.vm

import android.app.Application
import app.base.BaseViewModel
import app.request.ResponseLiveData

class ObjectStateVM(application: Application) : BaseViewModel(application) {
    /**
     * 结果
     */
    @JvmField
    val result = ResponseLiveData<Any>()
}
