/*
 * Handles a failed live play: it logs the message and shows it as the error text, or an empty text
 * when the message is null.
 */
package app.video

import app.util.Logger
import com.dalrevo.guard.test.JZLiveActivity4Test

internal class LivePlayFailureCallback(private val activity: JZLiveActivity4Test) :
    ((Int?, String?) -> Unit) {


    override fun invoke(errorCode: Int?, message: String?) {
        Logger.log(" live play -->> onFailed :$message ")
        activity.stateLayout?.showError(message ?: "")
    }

}
