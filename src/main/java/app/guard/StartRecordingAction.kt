/*
 * Starts voice on the activity's device through its view model, if one exists.
 */
package app.guard

import com.dalrevo.guard.useless.JZLiveActivity

class StartRecordingAction(private val activity: JZLiveActivity) : () -> Unit {
    override fun invoke() {
        activity.viewModel?.voiceStart(activity.deviceId)
    }
}
