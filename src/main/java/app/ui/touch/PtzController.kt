/*
 * Hands every argument to an ArrowTouchListener set on the arrow icon, which then owns all press
 * and release handling.
 */
package app.ui.touch

import android.widget.ImageView
import app.device.PtzStopSender
import app.device.CommandSender

/**
 * Binds a PTZ arrow: pressing it shows the background turned by [angle] and sends [command],
 * releasing it hides the background and sends the stop.
 */
object PtzController {
    @JvmStatic
    fun bindDirection(angle: Int, icon: ImageView, background: ImageView, command: String,
                      stop: PtzStopSender, send: CommandSender) {
        // A view keeps one touch listener, so binding the same icon again replaces the earlier
        // one.
        icon.setOnTouchListener(ArrowTouchListener(angle, background, icon, command, stop, send))
    }
}
