/*
 * Shows a count as seconds text, e.g. 5 becomes "5s".
 */
package app.countdown

import android.widget.TextView

fun TextView.updateCountText(count: Int) {
    text = "${count}s"
}
