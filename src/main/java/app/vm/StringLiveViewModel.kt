/*
 * View model exposing one mutable String LiveData and nothing else.
 */
package app.vm

import android.app.Application
import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel

class StringLiveViewModel(application: Application) : BaseViewModel(application){

    val liveData = MutableLiveData<String>()

}
