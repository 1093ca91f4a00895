/*
 * Spaces out taps on views: the listener runs its action only after the gap since the last tap it
 * ran, and every helper here installs one, by default 500 ms apart.
 */
package click

import android.os.SystemClock
import android.view.View

/**
 * Click listener that drops taps coming sooner than [interval] ms after the last one handled.
 */
class ThrottledClickListener(
    private val interval: Long,
    private val action: (View) -> Unit
) : View.OnClickListener {
    private var lastClick = 0L

    override fun onClick(v: View) {
        val now = SystemClock.elapsedRealtime()
        // Example with 500: taps at 1000, 1300 and 1600 ms run, skip, run, since the dropped tap
        // does not move lastClick.
        if (lastClick != 0L && now - lastClick < interval) return
        lastClick = now
        action(v)
    }
}

/**
 * Sets a throttled click action on a view (one handled tap per [DEFAULT_INTERVAL] ms).
 */
object ViewClickUtils {
    const val DEFAULT_INTERVAL = 500L

    fun setOnClickAction(view: View?, action: (View) -> Unit) =
        setOnClickAction(view, DEFAULT_INTERVAL, action)

    fun setOnClickAction(view: View?, interval: Long, action: (View) -> Unit) {
        // Each call sets a new listener with a fresh timer, replacing any earlier listener on the
        // view.
        view?.setOnClickListener(ThrottledClickListener(interval, action))
    }

    fun setOnClickListener(view: View?, action: (View) -> Unit) = setOnClickAction(view, action)
}

/** Binds click actions to views. */
object ClickBinder {
    fun bind(view: View?, action: (View) -> Unit) = ViewClickUtils.setOnClickAction(view, action)
}

/** Throttled click action on this view. */
fun View.bindClickListener(action: (View) -> Unit) = ViewClickUtils.setOnClickAction(this, action)
