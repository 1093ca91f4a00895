/*
 * Resets the voice status on the live fragment by clearing the result text and setting the
 * microphone icon's color filter.
 */
package app.device

import android.graphics.Color

class ResetStatusHandler(
    private val controller: VideoLiveFragment,
) : Function1<Unit, Unit> {
    override fun invoke(unit: Unit) {
        controller.binding.voiceResultText.text = "";
        controller.binding.micIcon.setColorFilter(Color.parseColor("#8C8C8C"))
    }
}
