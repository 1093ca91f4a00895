/*
 * Gives several names to one throttled click: the object's three methods and both View extensions
 * all end in click.ViewClickUtils.setOnClickAction with the same view and action, so any of them
 * can be used in place of another.
 */
package app.click

import android.view.View
import click.ViewClickUtils as Throttle

/**
 * Throttled click actions (see click.ViewClickUtils).
 */
object ViewClickUtils {
    fun setOnClick(view: View?, action: (View) -> Unit) = Throttle.setOnClickAction(view, action)

    fun setClickListener(view: View?, action: (View) -> Unit) = setOnClick(view, action)

    fun click(view: View?, action: (View) -> Unit) = setOnClick(view, action)
}

/** Throttled click action on this view. */
fun View.setClickListener(action: (View) -> Unit) = ViewClickUtils.setOnClick(this, action)

/** Throttled click action on this view. */
fun View.setOnClick(action: (View) -> Unit) = ViewClickUtils.setOnClick(this, action)
