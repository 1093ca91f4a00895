/*
 * Forwards to the click package's throttle with its default 500 ms gap; clicks is the same call as
 * a View extension.
 */
package app.util

import android.view.View
import click.ViewClickUtils as Throttle

/**
 * Throttled click actions (see click.ViewClickUtils).
 */
object ViewClickUtils {
    fun setOnClick(view: View?, action: (View) -> Unit) = Throttle.setOnClickAction(view, action)
}

/** Throttled click action on this view. */
fun View.clicks(action: (View) -> Unit) = ViewClickUtils.setOnClick(this, action)
