/*
 * Reacts to a failed call by showing a fixed toast and then stopping the live session; the code
 * and message are ignored.
 */
package app.guard

import com.dalrevo.guard.useless.JZLiveActivity

class CallFailureHandler(private val activity: JZLiveActivity) : Function2<Int?, String?, Unit> {
    override fun invoke(code: Int?, msg: String?) {
        activity.showToast("呼叫失败")
        activity.stopLive()
    }
}
