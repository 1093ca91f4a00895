/*
 * Checks the custom views the screens use, built with the test application or inside a bare
 * Activity. Attributes come from Robolectric.buildAttributeSet, and touches are sent through
 * dispatchTouchEvent with MotionEvent.obtain. LoadMoreList wires LoadMoreSwipeRefreshLayout to a
 * RecyclerView and an AlarmListAdapter and counts load calls in loads; dragUp is the gesture the
 * load-more tests share. The other tests each build one view in a known size or state, feed it a
 * short sequence of calls or touches, and compare a field, a visibility, a text or a matrix. The
 * date-picker test changes the JVM's default time zone for its run and restores it in finally.
 */
package ui

import android.app.Activity
import android.content.Context
import android.graphics.Matrix
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Transformation
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import app.adapter.AlarmListAdapter
import com.dalrevo.guard.R
import com.dalrevo.guard.bean.AlarmBean
import com.dalrevo.ui.CustomButton
import com.dalrevo.ui.HeaderLayout
import com.dalrevo.ui.ItemLayout
import com.dalrevo.ui.ScaleLayout
import com.dalrevo.ui.VoiceView
import com.dalrevo.ui.WheelRecyclerView
import com.dalrevo.ui.calendar.CalendarPagerAdapter
import com.dalrevo.ui.datepicker.CusDatePicker
import com.dalrevo.ui.datepicker.NumberPickerWithTitle
import com.dalrevo.ui.glide.GlideImageView
import com.dalrevo.ui.refreshlayout.LoadMoreSwipeRefreshLayout
import com.dalrevo.ui.refreshlayout.temp.ExtendRefreshLayout
import java.util.Calendar
import java.util.SimpleTimeZone
import java.util.TimeZone
import org.junit.Assert.assertEquals
import org.junit.Assume.assumeTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The custom views the screens are built from: attributes read by position, and the list's
 * drag-up load-more.
 */
@RunWith(RobolectricTestRunner::class)
class CustomViewsTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun eachAttributeLandsInItsOwnField() {
        val button = CustomButton(context, Robolectric.buildAttributeSet()
            .addAttribute(R.attr.normalColor, "#FF112233")
            .addAttribute(R.attr.disableColor, "#FF445566")
            .addAttribute(R.attr.buttonStrokeWidth, "3px").build())
        // Colour values are parsed as ARGB ints, and "3px" stays 3 pixels whatever the screen
        // density.
        assertEquals(0xFF112233.toInt(), button.normalColor)
        assertEquals(0xFF445566.toInt(), button.disableColor)
        assertEquals(3, button.strokeWidth)

        val item = ItemLayout(context, Robolectric.buildAttributeSet()
            .addAttribute(R.attr.itemText, "Reboot")
            .addAttribute(R.attr.itemSwitchVisible, "true").build())
        // itemText becomes the centre text, and "true" makes the switch visible.
        assertEquals("Reboot", item.centerTextView.text.toString())
        assertEquals(View.VISIBLE, item.switchView.visibility)

        val header = LayoutInflater.from(context).inflate(R.layout.base_header_activity, null)
            .findViewById<HeaderLayout>(R.id.header_layout)
        assertEquals(View.VISIBLE, header.leftImageView.visibility)

        val picker = CusDatePicker(context)
        val year = picker.findViewById<NumberPickerWithTitle>(R.id.picker_year)
        // Years run from 1900 to 2100 inclusive, and hours from 0 to 23.
        assertEquals(1900 to 2100, year.minValue to year.maxValue)
        assertEquals(23, picker.findViewById<NumberPickerWithTitle>(R.id.picker_hour).maxValue)
    }

    /** A load-more layout over a two-row list, wired as in the alarm list; loads counts the listener's calls. */
    private class LoadMoreList(val layout: LoadMoreSwipeRefreshLayout, val recycler: RecyclerView, val adapter: AlarmListAdapter) {
        var loads = 0
        /**
         * The event is at x 10 and the given y, with down time and event time both 0, and is sent
         * to the list rather than to the layout.
         */
        fun touch(action: Int, y: Float) = recycler.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10f, y, 0))
    }

    private fun loadMoreList(): LoadMoreList {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // recyclerViewId points at @id/recycler, which the RecyclerView below takes, so the layout
        // can find its list.
        val layout = LoadMoreSwipeRefreshLayout(activity, Robolectric.buildAttributeSet()
            .addAttribute(R.attr.recyclerViewId, "@id/recycler").build())
        val recycler = RecyclerView(activity).apply {
            id = R.id.recycler
            layoutManager = LinearLayoutManager(activity)
        }
        val adapter = AlarmListAdapter()
        recycler.adapter = adapter
        layout.addView(recycler)
        activity.setContentView(layout)
        shadowOf(Looper.getMainLooper()).idle()
        val list = LoadMoreList(layout, recycler, adapter)
        layout.setLoadMoreListener { list.loads++ }
        layout.setEnableLoadMore(true)
        // Data is set after load-more is enabled, giving two rows for the drag to reach the end
        // of.
        adapter.setData(listOf(AlarmBean(), AlarmBean()))
        shadowOf(Looper.getMainLooper()).idle()
        return list
    }

    /** The list takes over the drag once it passes the touch slop; from then on its touches reach the layout. */
    private fun LoadMoreList.dragUp() {
        // The drag goes up 200 px in total, from y 300 to 100, in steps of 100, 50 and 50 px.
        touch(MotionEvent.ACTION_DOWN, 300f)
        touch(MotionEvent.ACTION_MOVE, 200f)
        touch(MotionEvent.ACTION_MOVE, 150f)
        touch(MotionEvent.ACTION_MOVE, 100f)
    }

    @Test
    fun dragUpOnTheLastRowShowsTheFooterAndLoadsMore() {
        val list = loadMoreList()
        val (layout, recycler, adapter) = Triple(list.layout, list.recycler, list.adapter)
        list.dragUp()
        // The drag appends one footer row, so the count goes from 2 items to 3.
        assertEquals(3, adapter.itemCount)
        // The footer holder is created and bound directly with the view type the adapter reports
        // for position 2.
        val footer = adapter.onCreateViewHolder(recycler, adapter.getItemViewType(2))
        adapter.onBindViewHolder(footer, 2)
        assertEquals("正在加载中......", footer.findView<TextView>(R.id.tv_load_more)!!.text.toString())
        list.touch(MotionEvent.ACTION_UP, 100f)
        // The listener runs once when the finger lifts, not while it drags.
        assertEquals(1, list.loads)

        layout.finishLoadMore()
        // finishLoadMore removes the footer row, which brings the count back to 2.
        assertEquals(2, adapter.itemCount)
    }

    @Test
    fun liftsWhileALoadRunsDoNotLoadAgain() {
        val list = loadMoreList()
        list.dragUp()
        list.touch(MotionEvent.ACTION_UP, 100f)
        // two more taps before the load finishes
        repeat(2) {
            // These taps go down and up at the same y with no movement.
            list.touch(MotionEvent.ACTION_DOWN, 300f)
            list.touch(MotionEvent.ACTION_UP, 300f)
        }
        // The count stays at 1 because a load is still running and no finishLoadMore came.
        assertEquals(1, list.loads)
    }

    @Test
    fun aCancelledPressDoesNotClick() {
        val parent = FrameLayout(context)
        // The button is 200×100 inside its parent, so the touches at (50, 50) fall inside it.
        val button = CustomButton(context).also { parent.addView(it, 200, 100) }
        parent.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY))
        parent.layout(0, 0, 200, 100)
        var clicks = 0
        button.setOnClickListener { clicks++ }
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50f, 50f, 0))
        // A cancel ends the press without a click, and a later down-up pair at the same point
        // still clicks once.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 50f, 50f, 0))
        assertEquals(0, clicks)
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50f, 50f, 0))
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 50f, 50f, 0))
        assertEquals(1, clicks)
    }

    @Test
    fun itemTextMayBeAStyledString() {
        // a framework string with markup, so the attribute reads as a SpannedString
        val item = ItemLayout(context, Robolectric.buildAttributeSet()
            .addAttribute(R.attr.itemText, "@android:string/candidates_style").build())
        // The markup is dropped by toString, leaving the plain text.
        assertEquals("candidates", item.centerTextView.text.toString())
    }

    @Test
    fun oneFingerDragMovesThePivotByEachStep() {
        val layout = ScaleLayout(context)
        layout.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY))
        layout.layout(0, 0, 1000, 1000)
        // The initial scale is set after layout, once the view knows its 1000×1000 size.
        layout.setInitScale()
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 500f, 500f, 0))
        // Each move is measured from the previous point: 500→490 and then 490→480, two 10 px
        // steps, not 10 and then 20.
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 490f, 500f, 0))
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 480f, 500f, 0))
        // 20 px left in all moves the pivot 20 px right
        assertEquals(520f, layout.pivotX)
    }

    @Test
    fun wheelPlaceholderRowsNeverReachTheFormatter() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val wheel = WheelRecyclerView(activity)
        // The wheel is 500 px tall, so it has room to lay out five rows.
        activity.setContentView(wheel, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 500))
        shadowOf(Looper.getMainLooper()).idle()
        // The formatter upper-cases each item; placeholder rows never pass through it.
        wheel.populate(listOf("a", "b"), { it.uppercase() }, null)
        shadowOf(Looper.getMainLooper()).idle()
        val texts = (0 until wheel.childCount).map { wheel.getChildAt(it).findViewById<TextView>(R.id.tv).text.toString() }
        // five rows show: two placeholders, the items and one placeholder
        assertEquals(listOf("", "", "A", "B", ""), texts)
    }

    @Test
    fun dayRangeFollowsTheShownMonthOnTheLastDaysOfAMonth() {
        // A default time zone that puts "now" on the 29th-31st of some month, as on those days.
        val day = 24 * 3600_000L
        val now = System.currentTimeMillis()
        // For k days from −23 to 23, the shift is k·day + 12 h − (now mod day), so now + shift
        // falls at noon UTC k days away; the first such day that is the 29th or later is kept. The
        // largest shift, 23·86 400 000 + 43 200 000 = 2 030 400 000 ms, still fits an Int raw
        // offset.
        val shift = (-23..23).map { it * day + 12 * 3600_000L - now % day }.firstOrNull {
            Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply { timeInMillis = now + it }
                .get(Calendar.DAY_OF_MONTH) >= 29
        }
        // The test is skipped rather than failed when no such day is found.
        assumeTrue(shift != null)
        val saved = TimeZone.getDefault()
        // With this raw offset, the local "now" falls at noon on that late day of the month.
        TimeZone.setDefault(SimpleTimeZone(shift!!.toInt(), "late-in-month"))
        try {
            val picker = CusDatePicker(context)
            val days = picker.findViewById<NumberPickerWithTitle>(R.id.picker_day)
            // Year 2023 with month 2 is the February the checks expect, with 28 days.
            picker.year = 2023
            picker.month = 2
            picker.updateDays()
            assertEquals(28, days.maxValue)
            // A day beyond the range is clamped to the last day, 28.
            picker.day = 30
            assertEquals(28, picker.day)
            // 30 is not a day of February 2023, so the range stays
            picker.setDay(1, 30, 30)
            assertEquals(28, days.maxValue)
        } finally {
            // The saved zone is restored even when a check fails, so later tests see the original
            // default.
            TimeZone.setDefault(saved)
        }
    }

    @Test
    fun aSuccessfulLoadClearsAnEarlierFailureMessage() {
        val view = GlideImageView(context)
        view.requestListener.onLoadFailed()
        // A failed load sets state 11, and a later ready resource sets it back to 0.
        assertEquals(11, view.state)
        view.requestListener.onResourceReady(ColorDrawable(0))
        assertEquals(0, view.state)
    }

    @Test
    fun calendarPagesTurnAfterThePageListenerIsCleared() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val pager = ViewPager(activity).also { activity.setContentView(it) }
        var changes = 0
        val adapter = CalendarPagerAdapter.Builder(pager).startDate(2024, 1).endDate(2024, 12)
            .defaultDate(2024, 1).onPageChange { _, _, _, _ -> changes++ }.show()
        shadowOf(Looper.getMainLooper()).idle()
        // The first turn is counted; after the listener is cleared the pager still turns, but
        // changes stays at 1.
        pager.currentItem = 1
        adapter.setPageChangeListener(null)
        pager.currentItem = 2
        assertEquals(1, changes)
        assertEquals(2, pager.currentItem)
    }

    @Test
    fun voiceIconIsPlacedForTheLatestSize() {
        fun matrixAfter(vararg sizes: Int): Matrix {
            // A new view for each call keeps one size list from affecting another.
            val view = VoiceView(context)
            sizes.forEach { view.measure(View.MeasureSpec.makeMeasureSpec(it, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(it, View.MeasureSpec.EXACTLY)) }
            return view.imageMatrix
        }
        // Measuring at 120 and then at 240 must give the same matrix as measuring at 240 alone.
        assertEquals(matrixAfter(240), matrixAfter(120, 240))
    }

    /** A pull-to-refresh layout around a plain content view, as inflated from XML. */
    private fun extendRefreshLayout(): ExtendRefreshLayout {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val layout = ExtendRefreshLayout(activity)
        layout.addView(View(activity))
        // onFinishInflate is called by hand, as inflating from XML would call it, once the content
        // child has been added.
        layout.onFinishInflate()
        activity.setContentView(layout)
        shadowOf(Looper.getMainLooper()).idle()
        return layout
    }

    @Test
    fun refreshingSetInCodeShowsTheHeadAndItsProgress() {
        val layout = extendRefreshLayout()
        // Refreshing set from code must show the head with its progress bar and the refreshing
        // text.
        layout.setRefreshing(true)
        assertEquals(View.VISIBLE, layout.headView.visibility)
        assertEquals(View.VISIBLE, layout.headView.progressBar.visibility)
        assertEquals("正在刷新...", layout.headView.textView.text.toString())
    }

    @Test
    fun pullingUpAtTheEndRevealsTheFoot() {
        val layout = extendRefreshLayout()
        val content = layout.getChildAt(0)
        fun touch(action: Int, y: Float) {
            // These touches go to the layout itself, not to the content view.
            layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10f, y, 0))
            // runs the head animation from its first frame to past its end
            layout.headView.animation?.run { getTransformation(0, Transformation()); getTransformation(1000, Transformation()) }
        }
        // The drag goes up 150 px in three 50 px steps from y 300.
        touch(MotionEvent.ACTION_DOWN, 300f)
        touch(MotionEvent.ACTION_MOVE, 250f)
        touch(MotionEvent.ACTION_MOVE, 200f)
        touch(MotionEvent.ACTION_MOVE, 150f)
        // The foot sits footHeight above the layout's bottom, and the content has moved up by the
        // same height.
        assertEquals(layout.height - layout.footHeight, layout.footView.top)
        assertEquals(-layout.footHeight, content.top)
    }
}
