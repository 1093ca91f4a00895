/*
 * Tracks the keyboard state through global layout callbacks. Each layout compares the visible
 * frame with the root height, and listeners are notified only when the shown state flips.
 */
package keyboard

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

/**
 * Watches a root view's visible frame and tells [listeners] when the soft keyboard opens or closes
 * (the visible part shrinks by more than a quarter of the root's height).
 */
class KeyboardMonitor(private val rootView: View) : ViewTreeObserver.OnGlobalLayoutListener {

    /** Receives the keyboard changes. */
    interface Listener {
        fun onKeyboardShown()
        fun onKeyboardHidden()
    }

    val listeners: MutableList<Listener> = mutableListOf()
    private var shown = false

    init {
        rootView.viewTreeObserver.addOnGlobalLayoutListener(this)
    }

    override fun onGlobalLayout() {
        val frame = Rect()
        rootView.getWindowVisibleDisplayFrame(frame)
        // The height comes from the top view of the hierarchy, not from rootView itself.
        val height = rootView.rootView.height
        // Example: a height of 2000 and a frame of 1400 give 600 > 500, so the keyboard counts as
        // shown; a height of 0 before layout counts as hidden.
        val nowShown = height > 0 && height - frame.height() > height / 4
        if (nowShown == shown) return
        shown = nowShown
        // Iterates over a copy, so a listener may add or remove listeners from inside its
        // callback.
        listeners.toList().forEach { if (nowShown) it.onKeyboardShown() else it.onKeyboardHidden() }
    }
}
