/*
 * Shows a full-width month calendar at the bottom of the screen for one device channel and marks
 * the days that have recordings. onViewCreated reads the mode, server, device and channel from the
 * arguments, then starts at the current month. The prev and next buttons step year and month and
 * call showMonth again. Outside type 1, showMonth starts a Loader in the view model's scope and
 * observes recordDates with MarkRecordDatesHandler. Tapping a day opens the playback list for that
 * date and closes the dialog.
 */
package app.guard

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.viewModelScope
import androidx.viewbinding.ViewBindings
import app.base.BaseVmDialog
import com.dalrevo.base.activity.BaseCommonActivity
import app.binding.MonthCalendarBinding
import app.loader.Loader
import app.util.Logger
import app.view.onClick
import app.view.onClickThrottled
import com.dalrevo.guard.R
import com.dalrevo.ui.CustomButton
import com.dalrevo.ui.calendar.MonthView
import java.util.Calendar

class MonthRecordDialog : BaseVmDialog<MonthRecordViewModel>() {

    /**
     * Set in onCreateView; reading it earlier throws, so onViewCreated and showMonth rely on
     * onCreateView having run first.
     */
    lateinit var binding: MonthCalendarBinding


    /**
     * The shown year and 1-based month; onViewCreated replaces these literals with today's date
     * before the first showMonth.
     */
    var year = 2022
    var month = 10
    //设备id
    var deviceId: String? = null
    //通道id
    var channelId: String? = null

    /**
     * Comes from the "type" argument. Type 1 skips the record lookup and preselects today; any
     * other value loads and marks recorded days.
     */
    var type = 0

    var mediaServerId: String? = null

    //存储 已经录像的 日期
    var recordDates: List<Int?>? = null

    companion object {
        const val MODE_MULTI = 0

    }

    /**
     * Sets the window to full width and content height, anchors it to the bottom and makes its
     * background transparent.
     */
    override fun configureDialog() {
        dialog?.let {
            val window = it.window
            window?.let { dialog ->
                val params = dialog.attributes
                params.width = ViewGroup.LayoutParams.MATCH_PARENT
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT
                params.gravity = Gravity.BOTTOM
                // The changed width, height and gravity take effect only when the attributes are
                // assigned back to the window.
                window.attributes = params
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
        }
    }

    /**
     * Clears earlier markers before moving the calendar, so days marked for one month are not
     * carried over to another.
     */
    fun showMonth(year: Int, month: Int) {
        //在ui线程显示
        binding.calendar.clearMultiSelect()
        binding.title.text = "$year 年 $month 月"
        binding.calendar.setDate(year, month , false)


        val channelId = this.channelId
        val deviceId = this.deviceId
        val mediaServerId = this.mediaServerId

        //非单选模式时 获取当月有录像的日期并标记
        if (this@MonthRecordDialog.type != 1)
        {
            // Loads asynchronously. The days are marked by MarkRecordDatesHandler, which is
            // attached to recordDates just below.
            getMonthRecord(viewModel, deviceId, channelId, mediaServerId, year, month)

            // Every call reassigns the handlers and observes again with this dialog as owner; the
            // no-op listeners ignore errors and failures.
            viewModel?.recordDates?.apply {
                onSuccess = MarkRecordDatesHandler(this@MonthRecordDialog)
                onError = NoOpStatusListener
                onFailure = NoOpMessageListener
                observeResponse(this@MonthRecordDialog, null)
            }
        }

    }

    /**
     * 历史录像日期
     */
    private fun getMonthRecord(
        viewModel: MonthRecordViewModel?,
        deviceId: String?,
        channelId: String?,
        mediaServerId: String?,
        year: Int,
        month: Int
    ) {
        // Does nothing when the view model is null. Inside this block, this is the view model,
        // which is passed to the request and the consumer.
        viewModel?.run {
            Logger.debug("getMonthRecord date  : $year - $month")
            val scope = viewModelScope
            val loader = Loader<List<Int>>()
            // Null ids become empty strings. Year and month are passed unchanged, with month
            // 1-based, for example 2024 and 3 for March.
            val request = MonthRecordCoroutine(deviceId ?: "", channelId ?: "", this, mediaServerId ?: "", year, month)
            // fetchMonthRecords runs as the load. On success, a mutable copy of the list goes to
            // MonthRecordsConsumer; error, failure and completion go to the logger objects.
            loader.loadAsync = { request.fetchMonthRecords() }
            loader.onSuccess = { MonthRecordsConsumer(this).invoke(it.toMutableList()) }
            loader.onError = MonthRecordErrorLogger
            loader.onFailure = MonthRecordFailureLogger
            loader.onComplete = MonthRecordCompleteLogger
            // Runs in viewModelScope, so the load follows the view model's lifetime, not the
            // dialog view's.
            loader.load(scope)
        }

    }


    /**
     * Looks up five required views in order. id always holds the view currently being checked, so
     * a failed lookup names exactly that view.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = layoutInflater.inflate(R.layout.dialog_month_record, null, false)
        //逐个查找必需的控件，缺少时抛出异常
        var id = R.id.btn_ok
        val btnOk = ViewBindings.findChildViewById<CustomButton>(view, id)
        if (btnOk != null) {
            id = R.id.month_view
            val monthView = ViewBindings.findChildViewById<MonthView>(view, id)
            if (monthView != null) {
                id = R.id.tv_next
                val tvNext = ViewBindings.findChildViewById<ImageView>(view, id)
                if (tvNext != null) {
                    id = R.id.tv_prev
                    val tvPrev = ViewBindings.findChildViewById<ImageView>(view, id)
                    if (tvPrev != null) {
                        id = R.id.tv_title
                        val tvTitle = ViewBindings.findChildViewById<TextView>(view, id)
                        if (tvTitle != null) {
                            // The layout root must be a RelativeLayout; any other root throws
                            // ClassCastException on this cast.
                            binding = MonthCalendarBinding(
                                view as RelativeLayout, btnOk, monthView, tvPrev, tvNext, tvTitle
                            )
                            return binding.root
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. For example, if tv_title is missing, id is
        // still R.id.tv_title here.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }


    /**
     * The arguments must be read first, because showMonth reads type and the click handlers read
     * the ids.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        //此时binding已经可以使用了


        type = arguments?.getInt("type") ?: 0
        // Missing string arguments stay null; they become empty strings only when the request is
        // built.
        mediaServerId = arguments?.getString("media_server_id")
        deviceId = arguments?.getString("device_id")
        channelId = arguments?.getString("channel_id")

        //底部 确认 关闭对话框 按钮
        binding.button.onClick { dismiss() }

        // 选中一天：打开当天的回放列表
        binding.calendar.setClickListener { _, _, date ->
            val bundle = Bundle().apply {
                putString("media_server_id", mediaServerId)
                putString("device_id", deviceId)
                putString("channel_id", channelId)
                putInt("year", date.year)
                putInt("month", date.month)
                putInt("day", date.day)
            }
            // Opens PlaybackListFragment in a host activity with the ids and the tapped date, then
            // dismisses this dialog.
            BaseCommonActivity.startHost(requireActivity(), PlaybackListFragment::class.java, bundle)
            dismiss()
        }


        //binding.prevIcon 前一个月 按钮
        binding.prevIcon.onClickThrottled(200) {
                // Wraps across the year boundary: from January 2024, the previous month is
                // December 2023.
                if (month == 1) {
                    year--
                    month = 12
                } else {
                    month--
                }
                showMonth(year, month)
            }

        //binding.nextIcon 下一个月按钮
        binding.nextIcon.onClickThrottled(200) {
                // From December 2024, the next month is January 2025.
                if (month == 12) {
                    year++
                    month = 1
                } else {
                    month++
                }
                showMonth(year, month)
            }


        // The same instance also supplies today's day for the single-select mode below.
        val calendar = Calendar.getInstance()
        year = calendar.get(Calendar.YEAR)
        // Calendar.MONTH is 0-based, so 1 is added to match the 1-based months used here; March
        // gives 2 + 1 = 3.
        month = calendar.get(Calendar.MONTH) + 1


        //默认 开始显示的 年和 月

        showMonth(year, month)

        //单选模式下默认选中今天
        if (type == 1) {
            // Only type 1 preselects today, and no record request was made in that mode.
            val day = calendar.get(Calendar.DAY_OF_MONTH)

            binding.calendar.refreshSingle(
                day,
                Color.parseColor("#663498DB"), true
            )
        }

    }


    /**
     * Supplies the class for the viewModel used by showMonth.
     */
    override fun getViewModelClass(): Class<MonthRecordViewModel> {
        return MonthRecordViewModel::class.java
    }


}
