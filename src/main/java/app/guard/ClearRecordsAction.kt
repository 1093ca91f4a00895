/*
 * Resets the live activity's voice panel by emptying the recognized-text view and tinting the
 * microphone icon a fixed gray.
 */
package app.guard

import android.graphics.Color
import com.dalrevo.guard.useless.JZLiveActivity

class ClearRecordsAction(private val activity: JZLiveActivity) : (Unit) -> Unit {
    override fun invoke(unit: Unit) {
        activity.binding.voiceResultText.text = ""
        activity.binding.micIcon.setColorFilter(Color.parseColor("#8C8C8C"))
    }
}
