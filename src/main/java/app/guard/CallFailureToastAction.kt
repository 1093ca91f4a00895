/*
 * Shows the same fixed failure toast but leaves the live session running; the code and message are
 * ignored.
 */
package app.guard

import com.dalrevo.guard.useless.JZLiveActivity

class CallFailureToastAction(private val activity: JZLiveActivity) : Function2<Int?, String?, Unit> {
    override fun invoke(code: Int?, msg: String?) {
        activity.showToast("呼叫失败")
    }
}
