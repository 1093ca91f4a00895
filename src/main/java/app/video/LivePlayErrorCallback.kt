/*
 * Handles a live-play error: it logs the message and shows an error text in the activity's state
 * layout, if the layout exists.
 */
package app.video

import app.util.Logger
import com.dalrevo.guard.test.JZLiveActivity4Test

internal class LivePlayErrorCallback(private val activity: JZLiveActivity4Test) :
    ((Int?, String?) -> Unit) {


    override fun invoke(errorCode: Int?, message: String?) {
        Logger.log(" live play -->> onError :" + message)
        activity.stateLayout?.showError(
            when (errorCode) {
                1000011 -> "无法连接到服务器"
                1000012 -> "网络连接超时"
                else -> ""
            } ?: ""
        )
    }

}
