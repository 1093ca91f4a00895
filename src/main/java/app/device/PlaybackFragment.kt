/*
 * Plays recorded video for one channel, using a video view, a time-scroll timeline, a date list
 * and an alarm list. onFirstShow reads the ChannelBean argument and wires the views to each other
 * and to the view model: clicking an alarm or scrolling the timeline seeks the player with a
 * SeekBean, and player progress schedules timeline scrolling. View model results go to separate
 * handler classes that receive this fragment. binding is assigned in getLayoutSource and must be
 * set before provideContent, onFirstShow or the lifecycle methods touch it. onPause saves the
 * position as the timeline's tag, and onResume replays it through the scroll listener.
 */
package app.device

import android.graphics.Bitmap
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.adapter.AlarmShopListAdapter
import app.base.BaseVmPageFragment
import app.binding.PlaybackListBinding
import app.binding.TestStatusBinding
import api.ApiClient
import app.flow.CombinedFlow
import app.guard.vm.MonthRecordsFlow
import app.guard.vm.VideoPlaybackVM
import app.guard.vm.monthRecordsError
import app.guard.vm.monthRecordsSuccess
import app.ui.callback.BaseVideoActivity
import app.util.Logger
import cn.jzvd.Jzvd
import com.dalrevo.guard.R
import com.dalrevo.guard.bean.AlarmBean
import com.dalrevo.guard.bean.ChannelBean
import com.dalrevo.guard.bean.playback.SeekBean
import com.dalrevo.guard.ui.DateRecyclerView
import com.dalrevo.guard.ui.TimeScrollView
import com.dalrevo.guard.ui.ZccPlaybackVideo
import com.dalrevo.jzvd.ZccJZVideo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn

/**
 * 音视频回放
 */
class PlaybackFragment : BaseVmPageFragment<VideoPlaybackVM>() {

    /**
     * Only items that are AlarmBean react to clicks; other item types are ignored by the click
     * listener.
     */
    val adapter = AlarmShopListAdapter(0)

    /**
     * Set from the channel in onFirstShow; when true, the selectedIndex observer is registered so
     * the timeline follows the selected alarm.
     */
    var isAlarm = false
    lateinit var binding: PlaybackListBinding

    /**
     * 当前播放的通道
     */
    var channel: ChannelBean? = null

    override fun getViewModelClass(): Class<VideoPlaybackVM> = VideoPlaybackVM::class.java

    override fun provideContent(): View = binding.recycler

    /**
     * Views are looked up one by one; each null lookup leaves the run block with id still naming
     * that view, so the exception names the first one missing. For example, a layout without
     * recycler_date fails with the resource name of R.id.recycler_date.
     */
    override fun getLayoutSource(): View {

        val view = layoutInflater.inflate(R.layout.fragment_video_playback, null, false)

        // 记录当前查找的控件 id，找不到时用于异常信息
        var id = R.id.include_layout
        run {
            val includeLayout = ViewBindings.findChildViewById<View>(view, R.id.include_layout) ?: return@run
            TestStatusBinding.bind(includeLayout)

            id = R.id.jz_video
            val videoView = ViewBindings.findChildViewById<ZccPlaybackVideo>(view, R.id.jz_video) ?: return@run

            id = R.id.recycler_alarm
            val recycler = ViewBindings.findChildViewById<RecyclerView>(view, R.id.recycler_alarm) ?: return@run

            id = R.id.recycler_date
            val dateRecycler = ViewBindings.findChildViewById<DateRecyclerView>(view, R.id.recycler_date) ?: return@run

            id = R.id.timeScrollView
            val timeScroll = ViewBindings.findChildViewById<TimeScrollView>(view, R.id.timeScrollView) ?: return@run

            val root = view as LinearLayout
            binding = PlaybackListBinding(
                root,
                videoView,
                recycler, dateRecycler, timeScroll)

            // Non-local return from getLayoutSource; code after the run block runs only when a
            // lookup failed.
            return root
        }

        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onFirstShow(view: View) {
        // Without this argument channel stays null, isAlarm stays false, and the later calls
        // receive null device and channel ids.
        channel = arguments?.getParcelable<ChannelBean>("channel_bean")

        isAlarm = channel?.isAlarm == true

        // Each result with this key overwrites the cached media server id; the listener is tied to
        // this fragment's lifecycle.
        parentFragmentManager.setFragmentResultListener(
            "VideoPlaybackFragmentResultKey",
            this
        ) { _, bundle ->
            // 直播页拉流得到的 mediaServerId，回放直接复用
            viewModel?.cachedMediaServerId = bundle.getString("media_server_id")
        }

        // Screenshots are saved only when the host activity is a BaseVideoActivity; otherwise the
        // bitmap is dropped.
        binding.playbackVideo.setScreenShot(true, object : ZccJZVideo.OnScreenShotListener {

            override fun onShot(bitmap: Bitmap) {

                val activity = activity
                if (activity is BaseVideoActivity<*>) {
                    activity.saveBitmap(bitmap)
                }
            }

        })

        if (activity is BaseVideoActivity<*>) {
            val includeLayout = view?.findViewById<View>(R.id.include_layout)
            includeLayout?.visibility = View.GONE
        }

        binding.recycler.adapter = adapter

        binding.recycler.layoutManager = LinearLayoutManager(
            context,
            LinearLayoutManager.VERTICAL,
            false
        )

        adapter.itemClickListener = object : Function3<Int, Any?, View, Unit> {

            override fun invoke(position: Int, item: Any?, itemView: View) {
                val clickedItem = item as? AlarmBean ?: return

                // The same value locates the recording segment and scrolls the timeline, so player
                // and timeline land on the alarm's moment together.
                val time = clickedItem.createTimeInt
                val seekTo = binding.timeScroll.findSeekBean(time)

                binding.playbackVideo.zccPlay(seekTo)

                // 滚动到指定位置
                binding.timeScroll.scrollToSecond(time, 800, true)
            }

        }

        // Also invoked from onResume with -1 as the time to replay the saved position.
        binding.timeScroll.scrollListener = { bean, time ->

            viewModel?.selectNearestAlarm(time)

            binding.playbackVideo.zccPlay(bean)
        }

        // 播放进度变化时，延迟 100ms 通知时间轴自动滚动到当前秒
        binding.playbackVideo.setCurrentSecondListener {
            val timeScroll = binding.timeScroll
            // Removing pending messages first keeps at most one scroll request queued, so progress
            // updates arriving within 100 ms collapse into the last one; arg1 carries the current
            // second and arg2 the scroll offset at that moment.
            timeScroll.scrollHandler.removeMessages(1008611)
            val message = timeScroll.scrollHandler.obtainMessage(1008611)
            message.arg1 = it
            message.arg2 = timeScroll.scrollOffset
            timeScroll.scrollHandler.sendMessageDelayed(message, 100L)
        }

        binding.dateRecycler.dateSelectListener = {
            binding.playbackVideo.reset()

            // 当前日期，选中日历上面的日期会触发这里. 先清空，然后显示数据
            with(binding.timeScroll) {
                // Clearing the timeline before loading keeps the previous day's segments from
                // showing while the new date loads.
                setTimeLineData(0)
                setOnlineData(null)
            }

            viewModel?.loadAlarmsForDate(
                channel?.deviceId,
                it.year,
                channel?.channelId,
                it.month,
                it.day
            )
        }


        // scrollResult drives the timeline: completion shows the loading state, failures and
        // errors go to two state handlers, and success updates the time scroll.
        viewModel?.scrollResult?.apply {
            onComplete = {
                stateLayout?.showLoading()
            }

            onFailure = ShowErrorStateHandler(this@PlaybackFragment)
            onError = ErrorMessageStateHandler(this@PlaybackFragment)

            onSuccess = TimeScrollUpdater(this@PlaybackFragment)

        }?.observeResponse(this, null)


        viewModel?.selectedDates?.apply {

            onSuccess = SelectedSetUpdater(this@PlaybackFragment)

        }?.observeResponse(this, null)

        // Only alarm channels follow the view model's selected alarm index.
        if (isAlarm) {
            viewModel?.selectedIndex?.apply {

                onSuccess = ScrollToTimeHandler(this@PlaybackFragment)

            }?.observeResponse(this, null)
        }

        // The first load passes 0 for year, month and day, whereas the date listener passes the
        // picked date.
        viewModel?.loadAlarmsForDate(channel?.deviceId, 0, channel?.channelId, 0, 0)

        viewModel?.run {
            val deviceId = channel?.deviceId
            val channelId = channel?.channelId
            // Built from the two ids, e.g. deviceId "d1" and channelId "2" give "d1_2".
            val key = "${deviceId}_${channelId}"

            val serverIdFlow = flowMediaServerId(deviceId, channelId)
            // Each emitted server id triggers one getRecordDates request, with a null id sent as
            // ""; flatMapConcat runs the requests one after another in emission order.
            val keyFlow = serverIdFlow.flatMapConcat { flow { emit(ApiClient.service().getRecordDates(it ?: "", "rtp", key)) } }
            val checkedFlow = keyFlow.flatMapConcat { flowOf(it.data) }
            // flowOn moves the request and MonthRecordsFlow onto the IO dispatcher, while
            // CombinedFlow and catch run in the collector's context.
            val recordsFlow = MonthRecordsFlow(checkedFlow).flowOn(Dispatchers.IO)
            val combinedFlow = CombinedFlow({ monthRecordsSuccess(this, it) }, recordsFlow)

            // Any exception from the chain ends collection and calls monthRecordsError; launchIn
            // binds the collection to viewModelScope, so it is cancelled with the view model.
            combinedFlow.catch { monthRecordsError(this@run) }.launchIn(viewModelScope)
        }
    }

    override fun onDestroy() {
        super.onDestroy()

    }

    override fun onPause() {
        super.onPause()

        // 保存现在的播放进度
        binding.timeScroll.apply {
            // Converts the scroll offset to a second of the day, e.g. daySeconds 86400,
            // scrollOffset 100 and pixelScale 36 give 86400 - 3600 = 82800.
            val second = (daySeconds - scrollOffset * pixelScale).toInt()
            val currentItem = findSeekBean(second)
            if (currentItem != null) {
                // Position within the segment, e.g. second 82800 in a segment starting at 82000
                // gives 800.
                currentItem.offsetSeconds = second - currentItem.startSecond
            }
            // Stored even when null, which clears any earlier saved position so onResume replays
            // nothing.
            setTag(currentItem)
        }

        // 停止播放
        binding.playbackVideo.zccStop()

        try {
            // Exceptions are only logged so that onPause still completes.
            Jzvd.releaseAllVideos()
        } catch (e: Exception) {
            Logger.log("onPause  Exception : ${e.message}")
        }

    }

    override fun onResume() {
        super.onResume()

        // 恢复播放进度，以及播放
        binding.timeScroll.apply {
            val current = getTag()
            if (current != null && current is SeekBean) {
                // Replays the user-scroll path: selectNearestAlarm with -1, then zccPlay with the
                // saved bean including its offsetSeconds.
                scrollListener?.invoke(current, -1)
            }
        }
    }

    override fun onStop() {
        super.onStop()

    }

}
