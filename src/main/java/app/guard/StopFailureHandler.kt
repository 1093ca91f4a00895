/*
 * Reports a stop failure like StopErrorHandler, with different result text but the same toast
 * message.
 */
package app.guard

import com.dalrevo.guard.useless.JZLiveActivity

class StopFailureHandler(private val activity: JZLiveActivity) : (Int?, String?) -> Unit {
    override fun invoke(errorCode: Int?, errorMessage: String?) {
        activity.binding.voiceResultText.text = "\u505c\u6b62\u5931\u8d25"
        activity.showToast("\u505c\u6b62\u5931\u8d25")
    }
}
