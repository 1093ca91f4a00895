/*
 * Gives views several names for the same throttled click from the click package, one variant with
 * its own interval, and a listener wrapper that calls its function on every tap.
 */
package app.view

import android.view.View
import click.ViewClickUtils as Throttle

/**
 * Throttled click actions (see click.ViewClickUtils).
 */
object ViewClickUtils {
    fun setOnClick(view: View?, action: (View) -> Unit) = Throttle.setOnClickAction(view, action)
}

/** A plain click listener built from a function. */
class ClickListenerWrapper(private val action: (View) -> Unit) : View.OnClickListener {
    /**
     * Every click reaches action; unlike the extensions here, taps are not spaced out.
     */
    override fun onClick(v: View) = action(v)
}

/** Throttled click action on this view. */
fun View.click(action: (View) -> Unit) = ViewClickUtils.setOnClick(this, action)

/** Throttled click action on this view. */
fun View.onClick(action: (View) -> Unit) = ViewClickUtils.setOnClick(this, action)

/** Click action that ignores taps within [interval] ms of the last one. */
fun View.onClickThrottled(interval: Long, action: (View) -> Unit) =
    Throttle.setOnClickAction(this, interval, action)

/** Throttled click action on this view. */
fun View.setClickListener(action: (View) -> Unit) = ViewClickUtils.setOnClick(this, action)
