/*
 * Links the time-scale list to its TimeScrollView. While scrolling, each movement is mirrored onto
 * the online and alarm lists, dy is added to scrollOffset, and the current time is shown in
 * timeText. When scrolling stops, the offset becomes a second of the day, which is used to look up
 * a seek bean, and both are passed to scrollListener. scrollOffset and the smooth/instant flags
 * are shared state on TimeScrollView.
 */
package app.playback.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dalrevo.guard.ui.TimeScrollView

class TimeScrollListener(private val timeView: TimeScrollView) :
    RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        timeView.run {
            if (newState == 0) {
                // An idle state reached while a smooth scroll is flagged is ignored, so nothing is
                // reported.
                if (this@TimeScrollListener.timeView.isSmoothScrolling) return
                // seconds = daySeconds - scrollOffset * pixelScale, truncated, so a positive
                // offset moves to an earlier time. Example: daySeconds 86400, offset 100 and
                // pixelScale 36 give 82800.
                var seconds: Int = (this@TimeScrollListener.timeView.daySeconds - this@TimeScrollListener.timeView.scrollOffset * this@TimeScrollListener.timeView.pixelScale).toInt()
                val findSeekBean = this@TimeScrollListener.timeView.findSeekBean(seconds)
                this@TimeScrollListener.timeView.scrollListener?.invoke(findSeekBean, seconds)
                // Queues a message to scrollHandler one second later; the next scroll start
                // removes it again.
                this@TimeScrollListener.timeView.scrollHandler.sendEmptyMessageDelayed(1008622, 1000)
            } else {
                // Any non-idle state marks an instant scroll, clears the smooth flag and drops
                // every pending message and callback on scrollHandler.
                this@TimeScrollListener.timeView.isInstantScrolling = true
                this@TimeScrollListener.timeView.isSmoothScrolling = false
                this@TimeScrollListener.timeView.scrollHandler.removeMessages(1008633)
                this@TimeScrollListener.timeView.scrollHandler.removeMessages(1008611)
                this@TimeScrollListener.timeView.scrollHandler.removeMessages(1008622)
                this@TimeScrollListener.timeView.scrollHandler.removeCallbacksAndMessages(null)
            }
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        timeView.run {
            this@TimeScrollListener.timeView.onlineRecycler?.scrollBy(
                dx,
                dy
            )
            this@TimeScrollListener.timeView.alarmRecycler?.scrollBy(
                dx,
                dy
            )
            // scrollOffset is a running sum of dy, so it is measured from wherever it was last
            // reset.
            this@TimeScrollListener.timeView.scrollOffset += dy

            if (recyclerView.scrollState != 0) {
                val daySeconds: Int = (this@TimeScrollListener.timeView.daySeconds - this@TimeScrollListener.timeView.scrollOffset * this@TimeScrollListener.timeView.pixelScale).toInt()
                // The time is split into hours, minutes and seconds, so 3725 shows "01:02:05"; a
                // negative value shows an empty string.
                val time: String = if (daySeconds >= 0) {
                    val hour = daySeconds / 3600
                    val min: Int = daySeconds % 3600 / 60
                    val sec: Int = daySeconds % 60
                    String.format("%02d:%02d:%02d", hour, min, sec)
                } else {
                    ""
                }
                this@TimeScrollListener.timeView.timeText?.text = time
                this@TimeScrollListener.timeView.timeText?.visibility = View.VISIBLE
            } else {
                // timeText is hidden whenever this callback runs while the list is idle.
                this@TimeScrollListener.timeView.timeText?.visibility = View.GONE
            }
        }
    }
}
