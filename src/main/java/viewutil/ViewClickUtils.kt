/*
 * Forwards click actions to click.ViewClickUtils, so callers of this object get its throttling.
 */
package viewutil

import android.view.View
import click.ViewClickUtils as Throttle

/**
 * Throttled click actions (see click.ViewClickUtils).
 */
object ViewClickUtils {
    fun setClickListener(view: View?, action: (View) -> Unit) = Throttle.setOnClickAction(view, action)
}
