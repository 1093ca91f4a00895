/*
 * Stand-in for li-xiaojun's StateLayout (com.lxj:statelayout), which no repository serves in the
 * version the app was written against. It wraps a content view and switches between the content
 * and a loading, empty or error state; taps on the empty or error state run the retry action.
 */
package com.lxj.statelayout

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment

class StateLayout(context: Context) : FrameLayout(context) {

    /** The wrapped content view, or null before [wrap]. */
    var contentView: View? = null
        private set
    /** One of "content", "loading", "empty", "error". */
    var state = "content"
        private set

    private var retryAction: ((View) -> Unit)? = null
    private val loadingView = ProgressBar(context)
    private val messageView = TextView(context).apply {
        gravity = Gravity.CENTER
        setTextColor(Color.GRAY)
        setPadding(40, 40, 40, 40)
    }

    init {
        addView(loadingView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        addView(messageView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        showContent()
    }

    /** Puts this layout in the view's place in its parent and the view inside it. */
    fun wrap(view: View?): StateLayout {
        view ?: return this
        val parent = view.parent as? ViewGroup
        val params = view.layoutParams
        if (parent != null) {
            val index = parent.indexOfChild(view)
            parent.removeView(view)
            if (params != null) parent.addView(this, index, params) else parent.addView(this, index)
        }
        contentView = view
        addView(view, 0, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        showContent()
        return this
    }

    /** Wraps the activity's content view. */
    fun wrap(activity: Activity?): StateLayout =
        wrap(activity?.findViewById<ViewGroup>(android.R.id.content)?.getChildAt(0))

    /** Wraps the fragment's view. */
    fun wrap(fragment: Fragment?): StateLayout = wrap(fragment?.view)

    /** Sets the action run by a tap on the empty or error state ([action] and [onInflateListener] alike). */
    fun config(
        action: ((View) -> Unit)? = null,
        onInflateListener: ((View) -> Unit)? = null
    ): StateLayout {
        retryAction = action ?: onInflateListener ?: retryAction
        return this
    }

    fun showContent() = show("content", null, null)

    /** Shows the content after [delay] ms. */
    fun showContent(delay: Long) {
        postDelayed({ showContent() }, delay)
    }

    fun showLoading() = show("loading", null, null)

    fun showEmpty() = show("empty", "暂无数据", retryAction)

    fun showEmpty(text: String) = show("empty", text, retryAction)

    /** Empty state with its own tap action. */
    fun showEmpty(text: String, action: ((View) -> Unit)?) = show("empty", text, action)

    fun showError() = show("error", "加载失败，点击重试", retryAction)

    fun showError(text: String) = show("error", text, retryAction)

    private fun show(newState: String, text: String?, action: ((View) -> Unit)?) {
        state = newState
        contentView?.visibility = if (newState == "content") View.VISIBLE else View.INVISIBLE
        loadingView.visibility = if (newState == "loading") View.VISIBLE else View.GONE
        messageView.visibility = if (text != null) View.VISIBLE else View.GONE
        messageView.text = text
        messageView.setOnClickListener(action?.let { a -> OnClickListener { a(it) } })
        messageView.isClickable = action != null
        if (text != null) messageView.bringToFront()
    }
}
