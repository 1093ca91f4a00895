/*
 * Turns off click handling on a TextView by clearing isClickable.
 */
package app.countdown

import android.widget.TextView

fun TextView.disableClickable() {
    this.isClickable = false
}
