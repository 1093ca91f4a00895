/*
 * Adds pull-up load-more to pull-to-refresh for a child RecyclerView named by the recyclerViewId
 * attribute. On the first layout where that id resolves, the RecyclerView gets touch and scroll
 * listeners built from this layout, and handleTouch decides from move events when a load starts. A
 * start sets loadingMore, notifies a SwipeLoadCallback adapter and arms a main-thread timeout that
 * calls finishLoadMore. The load-more listener fires on the next finger lift.
 */
package com.dalrevo.ui.refreshlayout

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.player.MultiEventListener
import app.refresh.listener.LoadMoreScrollListener
import app.refresh.listener.LoadMoreTouchListener
import app.refresh.listener.SwipeLoadCallback
import com.dalrevo.guard.R
import java.lang.ref.WeakReference

class LoadMoreSwipeRefreshLayout : SwipeRefreshLayout {

    var recyclerView: RecyclerView? = null
    /**
     * Adapter position of the last visible item. A load can start only when it equals the item
     * count minus one, so it must be kept current.
     */
    var lastVisibleItem: Int = 0

    @JvmField
    var refreshAction: (() -> Unit)? = null
    var mLoadMoreListener: (() -> Unit)? = null
    @JvmField
    var loadingMore = false
    /** Set when a drag starts a load; the next finger lift fires the listener once for it. */
    private var loadMoreRequested = false
    /**
     * Y of the previous touch event. 0f means no gesture is in progress, and ACTION_UP restores
     * it.
     */
    var rvLastY = 0f
    var adapter: SwipeLoadCallback? = null
    @JvmField
    val handler = RefreshHandler(this, Looper.getMainLooper())
    /**
     * Last RecyclerView scroll state, -1 until set. A load starts only while it equals
     * SCROLL_STATE_DRAGGING.
     */
    var recyclerViewState = -1
    @JvmField
    var refreshTimeout = 10_000L
    /**
     * Milliseconds before the ON_LOAD_MORE message calls finishLoadMore; 10_000 is ten seconds.
     */
    var loadMoreTimeOut = 10_000L
    private var recyclerViewId = 0

    private fun getAdapterItemCount(): Int {
        return (recyclerView?.adapter?.itemCount ?: 0)
    }

    /**
     * Caches the first RecyclerView adapter that implements SwipeLoadCallback, and a later adapter
     * swap is not picked up. It returns null otherwise, and callers then skip the notification.
     */
    private fun getLoadMoreAdapter(): SwipeLoadCallback? {
        if (adapter == null && recyclerView?.adapter is SwipeLoadCallback) {
            adapter = recyclerView?.adapter as SwipeLoadCallback
        }
        return adapter
    }

    /**
     * Run by the ON_LOAD_MORE timeout. Clearing loadingMore lets the next upward drag start
     * another load.
     */
    fun finishLoadMore() {
        loadingMore = false
        getLoadMoreAdapter()?.onLoadMore()
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val array = context.obtainStyledAttributes(attrs, R.styleable.LoadMoreSwipeRefreshLayout)
        // 0 means no id was set.
        recyclerViewId = array.getResourceId(R.styleable.LoadMoreSwipeRefreshLayout_recyclerViewId, 0)
        array.recycle()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // If the id does not resolve to a RecyclerView, recyclerView stays null and this block
        // runs again on later layouts.
        if (recyclerView == null && recyclerViewId != 0) {
            val rvFind = findViewById<View>(recyclerViewId)
            if (rvFind is RecyclerView) {
                recyclerView = rvFind
            }
            setColorSchemeColors(Color.RED)
            setOnRefreshListener(MultiEventListener(this))
            recyclerView?.setOnTouchListener(LoadMoreTouchListener(this))
            recyclerView?.setOnScrollListener(LoadMoreScrollListener(this))
            recyclerView?.setHasFixedSize(true)
        }
    }

    fun setEnableLoadMore(enable: Boolean) {
        getLoadMoreAdapter()?.onLoadingStateChanged(enable)
    }

    fun setEnableRefresh(enable: Boolean) {
        this.isEnabled = enable
    }

    fun setLoadMoreListener(listener: (() -> Unit)?) {
        mLoadMoreListener = listener
    }

    fun setLoadMoreListener(timeOut: Long, listener: (() -> Unit)?) {
        loadMoreTimeOut = timeOut
        mLoadMoreListener = listener
    }

    fun setRefreshListener(listener: (() -> Unit)?) {
        refreshAction = listener
    }

    fun setRefreshListener(timeOut: Long, listener: (() -> Unit)?) {
        refreshTimeout = timeOut
        refreshAction = listener
    }

    fun setShowingLoadMore(showing: Boolean) {
        loadingMore = showing
    }

    fun setRvUp(isUp: Boolean) {

    }

    companion object {
        private const val ON_REFRESH = 1008611
        private const val ON_LOAD_MORE = 1008622

        @JvmStatic
        fun handleTouch(layout: LoadMoreSwipeRefreshLayout, event: MotionEvent?) {
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    layout.rvLastY = event.getY()
                }
                // Example: a previous y of 400 and a current y of 390 give -10, which is below -5,
                // so the finger moved up. With 20 items, the last visible position must be 19.
                MotionEvent.ACTION_MOVE -> {
                    // Dragging upwards on the last item starts loading more, with a timeout to finish it
                    if (layout.rvLastY != 0f && event.getY() - layout.rvLastY < -5f && layout.recyclerView != null
                        && !layout.loadingMore && layout.recyclerViewState == RecyclerView.SCROLL_STATE_DRAGGING
                        && layout.lastVisibleItem + 1 == layout.getAdapterItemCount()
                    ) {
                        // Hides the pull-down spinner so both indicators are not shown at once.
                        layout.isRefreshing = false
                        layout.loadingMore = true
                        layout.loadMoreRequested = true
                        layout.getLoadMoreAdapter()?.onRefresh()
                        // Removing first leaves at most one timeout pending, so each new load
                        // restarts the full loadMoreTimeOut.
                        layout.handler.removeMessages(ON_LOAD_MORE)
                        layout.handler.sendEmptyMessageDelayed(ON_LOAD_MORE, layout.loadMoreTimeOut)
                    }
                    // Updated on every move, so the -5 threshold applies per event, not from
                    // ACTION_DOWN.
                    layout.rvLastY = event.getY()
                }
                MotionEvent.ACTION_UP -> {
                    // The load-more listener fires on finger lift, not during the drag that showed
                    // the indicator, and once per load: later lifts while it runs fire nothing.
                    if (layout.loadingMore && layout.loadMoreRequested) {
                        layout.mLoadMoreListener?.invoke()
                    }
                    layout.loadMoreRequested = false
                    layout.rvLastY = 0f
                }
            }
        }
    }

    /**
     * Runs on the main looper and holds the layout weakly, so a pending delayed message does not
     * keep a discarded layout alive. Once the layout is collected, the message does nothing.
     */
    class RefreshHandler(view: LoadMoreSwipeRefreshLayout, looper: Looper) : Handler(looper) {
        private val layoutRef = WeakReference(view)

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                ON_REFRESH -> {
                    layoutRef?.get()?.isRefreshing = false
                }
                ON_LOAD_MORE -> {
                    layoutRef?.get()?.finishLoadMore()
                }
            }
        }
    }
}
