/*
 * Shows one device channel's alarms for a chosen date as a list with pull-to-refresh and
 * load-more. getLayoutSource binds the views first, and onFirstShow then reads the ids from the
 * arguments. It wires the refresh, load-more and date-pick actions to the view model and observes
 * its alarm list and next-page flag. Results switch the state layout between content, empty and
 * error, and onFinally stops both spinners.
 */
package app.device

import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.dalrevo.base.activity.CommonImageActivity
import com.dalrevo.guard.R
import com.dalrevo.guard.ui.DateRecyclerView
import com.dalrevo.ui.refreshlayout.LoadMoreSwipeRefreshLayout
import app.adapter.AlarmListAdapter
import app.base.BaseVmPageFragment
import app.binding.DateListBinding
import app.guard.vm.AlarmListVM
import com.dalrevo.guard.bean.AlarmBean

class AlarmVideoFragment : BaseVmPageFragment<AlarmListVM>() {

    private var deviceId: String? = null
    private var channelId: String? = null

    private val adapter = AlarmListAdapter()

    private lateinit var binding: DateListBinding

    override fun getViewModelClass() = AlarmListVM::class.java

    override fun getLayoutSource(): View? {
        val view = layoutInflater.inflate(R.layout.fragment_video_alarm, null, false)
        // The cast throws if the layout's root is not a ConstraintLayout.
        val root = view as ConstraintLayout
        // Tracks the id of the first required child that is missing
        var missingId = R.id.recycler
        val recycler = ViewBindings.findChildViewById<RecyclerView>(view, R.id.recycler)
        if (recycler != null) {
            missingId = R.id.recycler_date
            val dateRecycler = ViewBindings.findChildViewById<DateRecyclerView>(view, R.id.recycler_date)
            if (dateRecycler != null) {
                missingId = R.id.refreshLayout
                val refreshLayout =
                    ViewBindings.findChildViewById<LoadMoreSwipeRefreshLayout>(view, R.id.refreshLayout)
                if (refreshLayout != null) {
                    // binding is assigned only when all three views are found, and onFirstShow and
                    // provideContent read it, so they must run after this method.
                    binding = DateListBinding(root, recycler, dateRecycler, refreshLayout)
                    return binding.root
                }
            }
        }
        // missingId names the first lookup that failed, e.g. if recycler is found but
        // recycler_date is not, the message carries recycler_date's resource name.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onFirstShow(view: View) {
        deviceId = arguments?.getString("device_id")
        channelId = arguments?.getString("channel_id")
        binding.refreshLayout.setRefreshListener(5000L) {
            viewModel?.refreshAlarms(deviceId, channelId)
        }
        // Load-more stays off until hasNextPage reports true.
        binding.refreshLayout.setEnableLoadMore(false)
        binding.refreshLayout.setLoadMoreListener(5000L) {
            viewModel?.apply {
                // The page is advanced before fetching so the next page is requested with the same
                // ids.
                page++
                fetchAlarms(deviceId, channelId)
            }
        }
        // The list is cleared before the date changes so the old day's alarms are not shown while
        // the new ones load.
        binding.dateRecycler.dateSelectListener = { bean ->
            adapter.setData(null)
            viewModel?.apply {
                setDate(bean.year, bean.month, bean.day)
                refreshAlarms(deviceId, channelId)
            }
        }
        binding.recycler.adapter = adapter
        adapter.itemClickListener = { _, bean, view ->
            val ivSnap = view.findViewById<ImageView>(R.id.iv_snapshot)
            CommonImageActivity.ImageLauncher.start(activity, ivSnap, (bean as AlarmBean?)?.snapUrl)
        }
        viewModel?.hasNextPage?.observe(this, Observer {
            binding.refreshLayout.setEnableLoadMore(it == true)
        })
        viewModel?.alarmList?.apply {
            onSuccess = {
                if (!it.isNullOrEmpty()) {
                    adapter.setData(it)
                    stateLayout?.showContent()
                } else {
                    stateLayout?.showEmpty("\u9009\u62e9\u7684\u65f6\u95f4\u6ca1\u6709\u544a\u8b66\u8bb0\u5f55")
                }
            }
            // Runs for both refresh and load-more, so both indicators are reset.
            onFinally = {
                binding.refreshLayout.finishLoadMore()
                binding.refreshLayout.isRefreshing = false
            }
            onFailure = { _, _ -> stateLayout?.showError() }
            onError = { _, _ -> stateLayout?.showError() }
            observeResponse(this@AlarmVideoFragment, null)
        }
        // The loading state is shown before the first refresh, and onRetry repeats the same
        // refresh with the stored ids.
        stateLayout?.showLoading()
        viewModel?.refreshAlarms(deviceId, channelId)
    }

    override fun onRetry() {
        viewModel?.refreshAlarms(deviceId, channelId)
    }

    override fun provideContent(): LoadMoreSwipeRefreshLayout {
        return binding.refreshLayout
    }
}
