/*
 * Shows a paged alarm list for one device channel, with pull-to-refresh, load-more and a tap that
 * opens an alarm's snapshot image. getLayoutSource inflates the layout and builds binding, which
 * onFirstShow and provideContent read later, so it must run first. onFirstShow wires both gestures
 * to the view model and observes hasNextPage to switch load-more on and off. It also sends the
 * alarm list result to the adapter and to the state layout's content, empty or error view. Retry
 * and refresh both call refreshAlarms with the ids read from the arguments.
 */
package app.guard

import app.adapter.AlarmListAdapter
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.base.BaseVmPageFragment
import com.dalrevo.base.activity.CommonImageActivity
import com.dalrevo.guard.R
import com.dalrevo.ui.refreshlayout.LoadMoreSwipeRefreshLayout
import app.binding.RefreshListBinding
import app.device.SwitchObserver
import listener.CalendarClickListener
import com.dalrevo.guard.bean.AlarmBean
import app.util.Logger
import app.guard.vm.AlarmListVM

class AlarmListFragment :
    BaseVmPageFragment<AlarmListVM>() {
    lateinit var binding: RefreshListBinding
    var deviceId: String? = null
    var channelId: String? = null
    var startFilter: Int? = null
    var endFilter: Int? = null
    var levelFilter: Int? = null
    val alarmAdapter = AlarmListAdapter()

    override fun getLayoutSource(): Any {
        val view = layoutInflater.inflate(R.layout.fragment_alarm_list, null, false)
        val layout = view as LinearLayout
        // Id of the child view being looked up, reported if it is missing
        var missingId = R.id.recycler
        val recycler: RecyclerView? = ViewBindings.findChildViewById(view, R.id.recycler)
        if (recycler != null) {
            missingId = R.id.refreshLayout
            val refreshLayout: LoadMoreSwipeRefreshLayout? =
                ViewBindings.findChildViewById(view, R.id.refreshLayout)
            if (refreshLayout != null) {
                binding = RefreshListBinding(layout, layout, recycler, refreshLayout)
                return layout
            }
        }
        // Reaches here if either lookup failed; e.g. a layout with the recycler but no
        // refreshLayout reports the refreshLayout id, since missingId was advanced after the first
        // lookup succeeded.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onFirstShow(contentView: View) {
        deviceId = arguments?.getString("device_id")
        channelId = arguments?.getString("channel_id")
        val calendarClickListener = CalendarClickListener(this, 5)
        headerLayout?.setRightImage(R.drawable.ic_calendar, -1, calendarClickListener)
        // Pull-to-refresh reloads through refreshAlarms; load-more stays off until hasNextPage
        // reports true.
        binding.refreshLayout.setRefreshListener(5000) {
            viewModel?.refreshAlarms(deviceId, channelId)
        }
        binding.refreshLayout.setEnableLoadMore(false)
        binding.refreshLayout.setLoadMoreListener(5000) {
            viewModel?.let {
                // The page is advanced before fetchAlarms, so the request asks for the next page.
                it.page++
                it.fetchAlarms(deviceId, channelId)
            }
        }
        binding.list.adapter = alarmAdapter
        // Opens the tapped row's snapshot ImageView with the alarm's snapUrl; a null bean passes a
        // null URL.
        alarmAdapter.itemClickListener = { _, bean, holder ->
            val image = holder.findViewById<ImageView>(R.id.iv_snapshot)
            CommonImageActivity.ImageLauncher.start(activity, image, (bean as AlarmBean?)?.snapUrl)
        }
        viewModel?.hasNextPage?.observe(this, SwitchObserver(1) { hasNextPage: Any? ->
            if (hasNextPage == true) {
                binding.refreshLayout.setEnableLoadMore(true)
            } else {
                binding.refreshLayout.setEnableLoadMore(false)
            }
        })
        viewModel?.alarmList?.let {
            liveData ->
            liveData.onSuccess = { alarmList ->
                if (alarmList != null && alarmList.isNotEmpty()) {
                    this@AlarmListFragment.alarmAdapter.setData(alarmList)
                    stateLayout?.showContent()
                } else {
                    stateLayout?.showEmpty("没有符合条件的告警")
                }
            }
            // Stops both the load-more and refresh indicators, since either gesture may have
            // started the request.
            liveData.onFinally = {
                this@AlarmListFragment.binding.refreshLayout.finishLoadMore()
                this@AlarmListFragment.binding.refreshLayout.isRefreshing = false
            }
            // Failures and errors are handled alike with the error view; onRetry reloads the list.
            liveData.onFailure = { code, msg ->
                stateLayout?.showError()
            }
            liveData.onError = { statusCode, message ->
                stateLayout?.showError()
            }
            liveData.observeResponse(this, null)
        }
        // The loading view is shown before the first request; the callbacks above replace it with
        // content, empty or error.
        stateLayout?.showLoading()
        viewModel?.refreshAlarms(deviceId, channelId)
    }

    override fun onRetry() {
        viewModel?.refreshAlarms(deviceId, channelId)
    }

    override fun provideContent(): Any {
        return binding.panel
    }

    override fun onPause() {
        Logger.log("  vkkkkkkkk --------------------   AlarmListFragment  onPause ")
        super.onPause()
    }

    override fun onResume() {
        Logger.log("  vkkkkkkkk --------------------   AlarmListFragment  onResume ")
        super.onResume()
    }

    override fun getTitleValue(): Any {
        return "告警事件"
    }

    override fun getViewModelClass(): Class<AlarmListVM> {
        return AlarmListVM::class.java
    }
}
