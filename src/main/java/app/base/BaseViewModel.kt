/*
 * Logs messages tagged with the runtime subclass's simple name and shows short toasts with the
 * application context, so neither needs an activity reference.
 */
package app.base

import android.app.Application
import android.widget.Toast
import androidx.lifecycle.AndroidViewModel
import app.util.Logger

open class BaseViewModel constructor(application: Application) :
    AndroidViewModel(application) {
    fun logMessage(message: String?) {
        message?.let {
            Logger.log(this.javaClass.simpleName + ":" + it)
        } ?: Logger.log("${this.javaClass.simpleName}: object is null")
    }

    fun showToast(message: String?) {
        Toast.makeText(getApplication(), message, Toast.LENGTH_SHORT).show()
    }
}
