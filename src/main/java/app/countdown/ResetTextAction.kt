/*
 * Makes a TextView clickable again and replaces its text with the given string.
 */
package app.countdown

import android.widget.TextView

fun TextView.resetText(text: String) {
    isClickable = true
    setText(text)
}
