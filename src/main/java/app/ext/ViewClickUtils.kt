package app.ext

import android.view.View
import click.ViewClickUtils as Throttle

/** Throttled click action on this view (see click.ViewClickUtils). */
fun View.click(action: (View) -> Unit) = Throttle.setOnClickAction(this, action)

/** Same as [click]. */
fun View.clickThrottle(action: (View) -> Unit) = Throttle.setOnClickAction(this, action)
