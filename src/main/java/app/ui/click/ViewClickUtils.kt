/*
 * Forwards to the click package's throttle: click uses its default gap, clickWithInterval a given
 * number of milliseconds; a null view is ignored.
 */
package app.ui.click

import android.view.View
import click.ViewClickUtils as Throttle

/**
 * Throttled click actions (see click.ViewClickUtils).
 */
object ViewClickUtils {
    fun click(view: View?, action: (View) -> Unit) = Throttle.setOnClickAction(view, action)

    fun clickWithInterval(view: View?, interval: Long, action: (View) -> Unit) =
        Throttle.setOnClickAction(view, interval, action)
}
