/*
 * Applies a loaded timeline result to the fragment's time scroll view, then picks the fragment's
 * list state. It halts any scroll, stores the result, sizes the day and feeds online and timeline
 * data. In alarm mode it builds a strip of alarm colour blocks sized in pixels from seconds.
 * Scroll listeners are then reset, the view jumps to the first seek entry and the scroll listener
 * is told of it.
 */
package app.device

import app.playback.ui.AlarmColorAdapter
import app.playback.ui.TimeScrollListener
import app.util.Logger
import com.dalrevo.guard.bean.playback.AlarmColorBean
import com.dalrevo.guard.bean.playback.TimeScrollResult
import kotlin.math.roundToInt

class TimeScrollUpdater(private val fragment: PlaybackFragment) : (TimeScrollResult?) -> Unit {

    override fun invoke(result: TimeScrollResult?) {
        val timeScroll = fragment.binding.timeScroll
        // Halts any running scroll before the data under it is replaced.
        timeScroll.timelineRecycler?.stopScroll()
        timeScroll.scrollResult = result
        // Day length is 86400 seconds plus any overflow; an over24Second of 1800 gives 88200.
        timeScroll.daySeconds = 24 * 3600 + (result?.over24Second ?: 0)
        val now = System.currentTimeMillis()
        timeScroll.setOnlineData(result?.onlineList)
        timeScroll.setTimeLineData(result?.over24Second ?: 0)
        if (fragment.isAlarm) {
            val list = result?.alarmColorList
            val adapter = AlarmColorAdapter()
            timeScroll.alarmRecycler?.adapter = adapter
            val resultList: MutableList<AlarmColorBean?> = ArrayList()
            // Padding of 15 * 90 = 1350 seconds at each end, converted to pixels and truncated.
            val startPadding = AlarmColorBean().apply {
                isAlarm = false
                itemHeight = (15 * 90 * timeScroll.secondPerPx).toInt()
            }
            resultList.add(startPadding)
            if (!list.isNullOrEmpty()) {
                for (colorBean in list) {
                    if (colorBean == null) continue
                    // Each block's height is its duration in pixels, rounded to the nearest pixel.
                    colorBean.itemHeight = (colorBean.totalSecond * timeScroll.secondPerPx).roundToInt()
                    resultList.add(colorBean)
                }
            } else {
                // With no alarm data the strip is one non-alarm block spanning a full 24 hours.
                val colorBean = AlarmColorBean().apply {
                    isAlarm = false
                    itemHeight = (24 * 3600 * timeScroll.secondPerPx).toInt()
                }
                resultList.add(colorBean)
            }
            val endPadding = AlarmColorBean().apply {
                isAlarm = false
                itemHeight = (15 * 90 * timeScroll.secondPerPx).toInt()
            }
            resultList.add(endPadding)
            // Reversed before display, so the end padding becomes the first item.
            resultList.reverse()
            adapter.setData(resultList)
        }
        // Offset reset and all old listeners dropped, so only one listener stays attached across
        // repeated updates.
        timeScroll.scrollOffset = 0
        timeScroll.timelineRecycler?.clearOnScrollListeners()
        timeScroll.timelineRecycler?.addOnScrollListener(TimeScrollListener(timeScroll))
        Logger.log("vkkkkk ############# update time = ${System.currentTimeMillis() - now}  ")
        result?.seekList?.firstOrNull()?.let {
            timeScroll.scrollToSecond(it.startSecond, 0, false)
        }
        // Called with -1 even when there is no seek entry, in which case it receives null.
        timeScroll.scrollListener?.invoke(
            timeScroll.scrollResult?.seekList?.firstOrNull(),
            -1
        )
        if (fragment.isAlarm) {
            val list = result?.alarmList
            // Cleared first so earlier alarms never remain when the new list is empty.
            fragment.adapter.setData(null)
            if (!list.isNullOrEmpty()) {
                fragment.adapter.setData(list)
                fragment.stateLayout?.showContent()
            } else if (fragment.channel?.isAlarm == true) {
                fragment.stateLayout?.showEmpty("当前时间没有告警记录")
            } else {
                fragment.stateLayout?.showContent()
            }
        } else {
            fragment.stateLayout?.showContent()
        }
    }
}
