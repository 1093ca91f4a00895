/*
 * Holds the recorded-days response that MonthRecordDialog observes to mark its calendar.
 */
package app.guard

import android.app.Application
import app.base.BaseViewModel
import app.request.ResponseLiveData

class MonthRecordViewModel(application: Application) : BaseViewModel(application) {

    val recordDates = ResponseLiveData<List<Int>>()

}
