/*
 * Scrollable 24-hour timeline made of three vertical lists (time labels, online recording spans,
 * alarms) plus a time label, inflated from a layout at construction. setTimeLineData and
 * setOnlineData build their lists and then reverse them, so items run from the latest time to the
 * earliest. scrollToSecond turns a second of the day into a pixel distance using daySeconds and
 * secondPerPx, and findSeekBean maps a second to a SeekBean from scrollResult. A main-looper
 * handler that holds only a weak reference clears the scroll flags after delays and skips
 * position-driven scrolls while either flag is set.
 */
package com.dalrevo.guard.ui

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewTreeObserver
import android.view.animation.DecelerateInterpolator
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.PlaybackListAdapter
import app.function.TwoArgFunction
import app.math.toPixels
import app.playback.ui.TimeLineAdapter
import app.playback.ui.TimeScrollLayoutListener
import app.util.Logger
import com.dalrevo.guard.R
import com.dalrevo.guard.bean.playback.OnlineBean
import com.dalrevo.guard.bean.playback.SeekBean
import com.dalrevo.guard.bean.playback.TimeLineBean
import com.dalrevo.guard.bean.playback.TimeScrollResult
import java.lang.ref.WeakReference

class TimeScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : ConstraintLayout(context, attrs, defStyle) {
    /**
     * Assigned at the end of init; nothing that runs before that line may use it.
     */
    var scrollHandler: Handler

    // 布局控件
    var timelineRecycler: RecyclerView? = null
    var onlineRecycler: RecyclerView? = null
    var alarmRecycler: RecyclerView? = null
    var timeText: TextView? = null

    // 布局大小等
    var baseHeight = 0
    var itemHeight = 0
    var pixelScale = 0.0
    /**
     * Multiplied by a number of seconds to give a pixel length; it is 1 by default, so one second
     * is one pixel.
     */
    var secondPerPx = 0f
    var daySeconds = 0

    // 数据与适配器
    var onlineAdapter: PlaybackListAdapter? = null
    var timeLineAdapter: TimeLineAdapter? = null
    var scrollResult: TimeScrollResult? = null

    var scrollListener: TwoArgFunction<SeekBean?, Int, Unit>? = null

    var isInstantScrolling = false
    var isSmoothScrolling = false
    var scrollOffset = 0

    /**
     * 根据时刻(s)寻找对应展示的 SeekBean
     */
    fun findSeekBean(second: Int): SeekBean? {
        val result = scrollResult
        if (result != null) {
            val list = result.seekList
            if (!list.isNullOrEmpty()) {
                for (bean in list) {
                    // Both ends are inclusive, and with overlapping spans the first in list order
                    // wins; for example, second 100 in a bean spanning 60..200 sets offsetSeconds
                    // to 40 on that bean before returning it.
                    if (second in bean.startSecond..bean.endSecond) {
                        bean.offsetSeconds = second - bean.startSecond
                        return bean
                    }
                }
            }
        }
        return null
    }

    /**
     * 在线数据设置
     */
    fun setOnlineData(dataList: List<OnlineBean?>?) {
        // 设置适配器
        onlineAdapter = PlaybackListAdapter(1)
        onlineRecycler?.adapter = onlineAdapter

        val list = mutableListOf<Any>()

        // 添加头部补充数据
        val supplementTopBean = OnlineBean()
        supplementTopBean.type = 0
        // With secondPerPx 1 the padding item is 1350 px tall; the same height pads the other end.
        supplementTopBean.itemHeight = (secondPerPx * 1350f).toInt()
        list.add(supplementTopBean)

        if (!dataList.isNullOrEmpty()) {
            // 集合中有数据，展示数据
            for (onlineBean in dataList) {
                // Null entries are skipped, so an all-null list yields only the two padding items.
                if (onlineBean != null){
                    onlineBean.itemHeight = toPixels(onlineBean.totalSecond * secondPerPx)
                    list.add(onlineBean)
                }
            }
        } else {
            // 集合中没有数据，展示占位数据
            val onlineBean = OnlineBean()
            onlineBean.type = -1
            // The placeholder spans 86400 seconds, so the list keeps a full day's height when
            // there is no data.
            onlineBean.itemHeight = (86400 * secondPerPx).toInt()
            list.add(onlineBean)
        }

        // 添加尾部补充数据
        val supplementBottomBean = OnlineBean()
        supplementBottomBean.type = 0
        supplementBottomBean.itemHeight = (secondPerPx * 1350f).toInt()
        list.add(supplementBottomBean)

        // 原始数据逆转
        list.reverse()

        // 设置数据到适配器中
        onlineAdapter?.setData(list)
    }

    /**
     * 时间线数据设置
     */
    @SuppressLint("ClickableViewAccessibility")
    fun setTimeLineData(diffToBaseSecond: Int) {
        // 设置适配器
        timeLineAdapter = TimeLineAdapter(itemHeight)
        timelineRecycler?.adapter = timeLineAdapter

        val list = mutableListOf<TimeLineBean?>()

        // 添加头部补充数据
        for (i in 0..3) {
            list.add(TimeLineBean())
        }

        // 288 rows in 300-second steps cover 00:00:00 to 23:55:00; for example, i = 13 gives 3900
        // s, which is hour 1, minute 5, second 0.
        for (i in 0..287) {
            val lineObj1 = TimeLineBean()
            lineObj1.isShow = true
            lineObj1.hour = i * 300 / 3600
            lineObj1.minute = (i * 300 % 3600) / 60
            lineObj1.second = (i * 300 % 3600) % 60
            list.add(lineObj1)
        }

        // 底部补充时间线
        for (i in 0..4) {
            val lineObj = TimeLineBean()
            when (i) {
                0 -> {
                    // Index 0 is labelled 24:00:00; indices 1..4 give 00:05, 00:10, 00:15 and
                    // 00:20.
                    lineObj.hour = 24
                    lineObj.minute = 0
                    lineObj.second = 0
                    lineObj.isShow = true
                }
                else -> {
                    lineObj.hour = i * 300 / 3600
                    lineObj.minute = (i * 300 % 3600) / 60
                    lineObj.second = (i * 300 % 3600) % 60
                    lineObj.isShow = true
                }
            }
            list.add(lineObj)
        }

        // 加入偏移时间线
        if (diffToBaseSecond > 0) {
            val bean = TimeLineBean()
            bean.type = -2
            // Height is the fraction of a 300-second row: itemHeight 55 and 150 s give 27.5 before
            // toPixels. An offset of zero or less adds no row.
            bean.height = toPixels(itemHeight.toFloat() * diffToBaseSecond / 300)
            bean.isShow = false
            // Added last, so after reversal it heads the list, ahead of the 00:20..24:00 rows.
            list.add(bean)
        }

        // 逆转数组
        list.reverse()

        // 设置数据到适配器中
        timeLineAdapter?.setData(list)

    }

    /**
     * 滚动到指定的秒数
     */
    fun scrollToSecond(seconds: Int, duration: Int, isSmooth: Boolean) {
        Logger.log("vkkkk  manualScrollToSecond  seconds = $seconds   isSmooth = $isSmooth")
        // 滚动距离 = 总滚动距离 - 固定偏移量
        val scrollBy = ((daySeconds - seconds) * secondPerPx).toInt() - scrollOffset
        scrollBy.let {
            if (isSmooth) {
                // 平滑
                scrollHandler.run {
                    // Cancelling a pending clear first stops an earlier smooth scroll's timer from
                    // ending this flag early; the flag drops 500 ms after the animation duration.
                    removeMessages(1008633)
                    isSmoothScrolling = true
                    sendEmptyMessageDelayed(1008633, duration + 500L)
                }
                timelineRecycler?.smoothScrollBy(0, it, DecelerateInterpolator(2f), duration)
            } else {
                // 修改状态
                isInstantScrolling = true
                scrollHandler.run {
                    // Drops queued position scrolls so they don't follow this jump; message
                    // 1008622 clears isInstantScrolling one second later.
                    removeMessages(1008611)
                    sendEmptyMessageDelayed(1008622, 1000L)
                }
                // 立即滚动
                timelineRecycler?.scrollBy(0, it)
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        var widthSize = MeasureSpec.getSize(widthMeasureSpec)
        var heightSize = MeasureSpec.getSize(heightMeasureSpec)
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)

        // AT_MOST falls back to 300 by 500 px, while other modes keep the spec size;
        // super.onMeasure still runs first so the children are measured.
        if (widthMode == MeasureSpec.AT_MOST) {
            widthSize = 300
        }

        if (heightMode == MeasureSpec.AT_MOST) {
            heightSize = 500
        }

        setMeasuredDimension(widthSize, heightSize)
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.ui_time_scroll_view, this)

        timelineRecycler = findViewById(R.id.ui_time_scroll_recycler_timeline)
        onlineRecycler = findViewById(R.id.ui_time_scroll_recycler_online)
        alarmRecycler = findViewById(R.id.ui_time_scroll_recycler_alarm)
        timeText = findViewById(R.id.ui_time_scroll_tv_time)

        timelineRecycler?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        onlineRecycler?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        alarmRecycler?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

        //动态测量布局大小
        val vto: ViewTreeObserver = this.viewTreeObserver
        vto.addOnGlobalLayoutListener(TimeScrollLayoutListener(this))

        baseHeight = 500
        // 500 / 9 is 55 with integer division; one label row stands for 300 seconds.
        itemHeight = baseHeight / 9
        pixelScale = 1.0
        secondPerPx = 1f
        daySeconds = 86400
        // Bound to the main looper, so messages, and the view fields they touch, are handled on
        // the UI thread.
        scrollHandler = TimeScrollHandler(this, Looper.getMainLooper())
    }

    private class TimeScrollHandler(view: TimeScrollView, looper: Looper) : Handler(looper) {
        /**
         * Weak, so queued messages don't keep the view alive; once it is collected, all three
         * messages do nothing.
         */
        private val viewRef: WeakReference<TimeScrollView> = WeakReference(view)
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                1008611 -> {
                    viewRef.get()?.run {
                        val seconds: Int = msg.arg1
                        val bias: Int = msg.arg2
                        if (isInstantScrolling || isSmoothScrolling) return@run
                        // Same formula as scrollToSecond with arg2 in place of scrollOffset: arg1
                        // = 3600 and arg2 = 100 give 82700 px.
                        val diffToDayS = ((daySeconds - seconds) * secondPerPx).toInt() - bias
                        timelineRecycler?.scrollBy(0, diffToDayS)
                    }
                }
                1008622 -> {
                    viewRef.get()?.also { it.isInstantScrolling = false }
                }
                1008633 -> {
                    viewRef.get()?.also { it.isSmoothScrolling = false }
                }
            }

        }
    }
}
