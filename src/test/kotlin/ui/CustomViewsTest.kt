package ui

import android.app.Activity
import android.content.Context
import android.os.Looper
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.adapter.AlarmListAdapter
import com.dalrevo.guard.R
import com.dalrevo.guard.bean.AlarmBean
import com.dalrevo.ui.CustomButton
import com.dalrevo.ui.HeaderLayout
import com.dalrevo.ui.ItemLayout
import com.dalrevo.ui.datepicker.CusDatePicker
import com.dalrevo.ui.datepicker.NumberPickerWithTitle
import com.dalrevo.ui.refreshlayout.LoadMoreSwipeRefreshLayout
import org.junit.Assert.assertEquals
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
        assertEquals(0xFF112233.toInt(), button.normalColor)
        assertEquals(0xFF445566.toInt(), button.disableColor)
        assertEquals(3, button.strokeWidth)

        val item = ItemLayout(context, Robolectric.buildAttributeSet()
            .addAttribute(R.attr.itemText, "Reboot")
            .addAttribute(R.attr.itemSwitchVisible, "true").build())
        assertEquals("Reboot", item.centerTextView.text.toString())
        assertEquals(View.VISIBLE, item.switchView.visibility)

        val header = LayoutInflater.from(context).inflate(R.layout.base_header_activity, null)
            .findViewById<HeaderLayout>(R.id.header_layout)
        assertEquals(View.VISIBLE, header.leftImageView.visibility)

        val picker = CusDatePicker(context)
        val year = picker.findViewById<NumberPickerWithTitle>(R.id.picker_year)
        assertEquals(1900 to 2100, year.minValue to year.maxValue)
        assertEquals(23, picker.findViewById<NumberPickerWithTitle>(R.id.picker_hour).maxValue)
    }

    @Test
    fun dragUpOnTheLastRowShowsTheFooterAndLoadsMore() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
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
        var loads = 0
        layout.setLoadMoreListener { loads++ }
        layout.setEnableLoadMore(true)
        adapter.setData(listOf(AlarmBean(), AlarmBean()))
        shadowOf(Looper.getMainLooper()).idle()

        // The list takes over the drag once it passes the touch slop; from then on its touches
        // reach the layout.
        fun touch(action: Int, y: Float) = recycler.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10f, y, 0))
        touch(MotionEvent.ACTION_DOWN, 300f)
        touch(MotionEvent.ACTION_MOVE, 200f)
        touch(MotionEvent.ACTION_MOVE, 150f)
        touch(MotionEvent.ACTION_MOVE, 100f)
        assertEquals(3, adapter.itemCount)
        val footer = adapter.onCreateViewHolder(recycler, adapter.getItemViewType(2))
        adapter.onBindViewHolder(footer, 2)
        assertEquals("正在加载中......", footer.findView<TextView>(R.id.tv_load_more)!!.text.toString())
        touch(MotionEvent.ACTION_UP, 100f)
        assertEquals(1, loads)

        layout.finishLoadMore()
        assertEquals(2, adapter.itemCount)
    }
}
