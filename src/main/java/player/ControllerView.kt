/*
 * Lays out three centred text buttons in a row. update enables either play or pause from the
 * view's target state. Disabled buttons turn grey through a colour state list, so callers only
 * toggle isEnabled.
 */
package player

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

/**
 * The controls over a video view: play, pause and replay. The view binds their clicks and calls
 * update with its states (those of android.widget.VideoView: 1 preparing, 3 playing, 4 paused).
 */
class ControllerView(context: Context) : LinearLayout(context) {

    val playButton = button(context, "播放")
    val pauseButton = button(context, "暂停")
    val replayButton = button(context, "重播")

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        addView(playButton)
        addView(pauseButton)
        addView(replayButton)
    }

    /**
     * Play is offered while the view is not meant to play, pause while it is.
     */
    fun update(currentState: Int, targetState: Int) {
        // Target 3 (playing) enables pause and disables play; targets 1 and 4 do the reverse.
        playButton.isEnabled = targetState != 3
        pauseButton.isEnabled = targetState == 3
    }

    /**
     * Padding is in raw pixels, so the buttons' size varies with screen density.
     */
    private fun button(context: Context, text: String) = TextView(context).apply {
        this.text = text
        // grey while disabled, white while enabled
        setTextColor(ColorStateList(arrayOf(intArrayOf(-android.R.attr.state_enabled), intArrayOf()), intArrayOf(Color.GRAY, Color.WHITE)))
        setPadding(16, 8, 16, 8)
    }
}
