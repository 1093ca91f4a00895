/*
 * Shows the channel list with pull-to-refresh, paging and per-row actions, and runs a background
 * binding flow. getLayoutSource builds the binding by hand. onFirstShow wires the adapter, the
 * refresh and load-more listeners and the view-model observers, then loads data. Channel results
 * are diffed into the shared adapter, and an empty list switches the state layout to a scan
 * prompt. onResume starts the binding flow in the view model's scope, with its outcome arriving
 * through stopResult, and onStop cancels it via AppState.bindJob. Activity-result launchers are
 * registered as fields so video, scan and refresh results reach their callbacks.
 */
package app.device

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.adapter.ChannelDiffCallback
import app.adapter.ChannelListAdapter
import app.base.BaseVmPageFragment
import app.bind.BindMultiDevicesDelay
import app.bind.BindMultiDevicesFlow
import app.flow.CombinedFlow
import app.binding.ListPanelBinding
import app.ui.callback.ResultCallback
import app.dialog.OneBtnDialog
import app.ext.click
import app.request.RequestBuilder
import app.toast.AppState
import app.util.Logger
import app.vm.PendingDevicesCoroutine
import app.vm.PendingDevicesMapper
import app.vm.DeviceListVM
import com.dalrevo.guard.App
import com.dalrevo.guard.R
import com.dalrevo.guard.activity.VideoActivity
import com.dalrevo.guard.bean.ChannelBean
import com.dalrevo.guard.bean.PendingDeviceBean
import com.dalrevo.ui.CustomButton
import com.dalrevo.ui.refreshlayout.LoadMoreSwipeRefreshLayout
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlin.jvm.internal.Ref
import com.journeyapps.barcodescanner.ScanContract

/**
 * 设备列表管理
 */
class DeviceListFragment : BaseVmPageFragment<DeviceListVM>() {

    /**
     * Assigned only in getLayoutSource; reading it before the layout is built throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ListPanelBinding

    override fun getLayoutSource(): View {
        // Inflated with no parent, so the root's XML layout params are not applied from a
        // container here.
        val view = layoutInflater.inflate(R.layout.fragment_devices, null, false)
        // 依次查找子视图，缺失时记录其 ID 用于报错
        var missingId = R.id.btn_play
        val btnPlay = ViewBindings.findChildViewById<CustomButton>(view, R.id.btn_play)
        // Each lookup is nested inside the previous success, so missingId holds the ID of the
        // first view found missing; e.g. if the recycler is absent, missingId ends as
        // R.id.recycler.
        if (btnPlay != null) {
            missingId = R.id.layout_multi
            val layoutMulti = ViewBindings.findChildViewById<LinearLayout>(view, R.id.layout_multi)
            if (layoutMulti != null) {
                missingId = R.id.recycler
                val recycler = ViewBindings.findChildViewById<RecyclerView>(view, R.id.recycler)
                if (recycler != null) {
                    missingId = R.id.refreshLayout
                    val refreshLayout =
                        ViewBindings.findChildViewById<LoadMoreSwipeRefreshLayout>(view, R.id.refreshLayout)
                    if (refreshLayout != null) {
                        missingId = R.id.tv_count
                        val tvCount = ViewBindings.findChildViewById<TextView>(view, R.id.tv_count)
                        if (tvCount != null) {
                            // The root must be a LinearLayout; any other type fails here with
                            // ClassCastException.
                            val root = view as LinearLayout
                            binding = ListPanelBinding(root, btnPlay, layoutMulti, recycler, refreshLayout, tvCount)
                            return root
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the ID into its resource
        // name for the message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * Mirrors the latest loadingLiveData value and gates loadNextPage; it starts false so no next
     * page is requested before the first value arrives.
     */
    var hasMore = false

    override fun onFirstShow(view: View) {
        // The adapter is created with the fragment and attached here before the observers below
        // deliver results.
        binding.list.adapter = adapter;
        binding.refreshLayout.setRefreshListener(5000L) {
            // The old rows are dropped before the reload, so onSuccess later diffs the first page
            // against this cleared data rather than the previous list.
            adapter.setData(null);
            viewModel?.reloadFirstPage()
        }

        hasMore = false
        // Load-more stays off until loadingLiveData reports true.
        binding.refreshLayout.setEnableLoadMore(false);
        binding.refreshLayout.setLoadMoreListener(5000L) {
            Logger.log("vkkkkk  -----  getNextPage");
            // A load-more pull while hasMore is false sends no request.
            if (hasMore) {
                viewModel?.loadNextPage()
            }
        }

        // Opens VideoActivity for the tapped row through videoLauncher, so its result comes back
        // to VideoResultCallback; nothing happens while the fragment has no context.
        adapter.itemClickListener = { _, item, _ ->
            Logger.log("click : $item");
            // 跳转视频监控播放页面
            this.context?.let { context ->
                val bundle = Bundle().apply {
                    // The as? cast stores null instead of throwing when the item is not a
                    // ChannelBean.
                    putParcelable("channel_bean", item as? ChannelBean);
                }
                val intent = Intent().apply {
                    putExtras(bundle);
                    setClass(context, VideoActivity::class.java);
                }
                videoLauncher.launch(intent);
            }
        }

        // 编辑通道名称
        adapter.onItemClick = { _, channel ->

            val originalName = if (channel?.nickname.isNullOrEmpty()) {
                // Falls back to the raw name when the nickname is null or empty; e.g. nickname ""
                // and name "Door" gives "Door".
                channel?.name
            } else channel?.nickname

            parentFragmentManager?.let {
                val bundle = Bundle().apply {
                    // With a null channel all three arguments are null.
                    putString("device_id", channel?.deviceId);
                    putString("channel_id", channel?.channelId);
                    putString("originalName", originalName);
                }
                EditChannelNameDialog().apply {
                    arguments = bundle;
                }.showDialog(it);
            }

            // The dialog returns the new name; the row shows it at once.
            parentFragmentManager.setFragmentResultListener("edit_channel_name", this) { _, result ->
                channel?.nickname = result.getString("result")
                // The nickname is changed in place on the existing object, so the whole list is
                // refreshed rather than diffed; each tap registers the listener again under the
                // same key, replacing the earlier one, so the latest tapped channel gets the name.
                adapter.notifyDataSetChanged()
            }
        }

        // 是否可加载更多
        viewModel?.loadingLiveData?.observe(this) { isLoading ->
            if (isLoading == true) {
                hasMore = true;
                binding.refreshLayout.setEnableLoadMore(true);
            } else {
                // Any value other than true, null included, disables paging.
                hasMore = false;
                binding.refreshLayout.setEnableLoadMore(false);
            }
        }

        // Skipped entirely when viewModel is null, as are the other observers here.
        viewModel?.channelsLiveData?.let {
            // oldList is read before setData so DiffUtil can compare the previous rows with the
            // new list and dispatch only the changes.
            it.onSuccess = { list ->
                val oldList = adapter.data;
                adapter.setData(list);
                val diffCallback = ChannelDiffCallback(oldList, list);
                // 计算差异
                DiffUtil.calculateDiff(diffCallback).dispatchUpdatesTo(adapter);
            }
            it.onError = { _, _ ->
            }
            // Stops both indicators, then picks the page state from the item count: zero shows the
            // empty view whose click opens the scanner, anything else shows the content.
            it.onFinally = {
                binding.refreshLayout.finishLoadMore();
                binding.refreshLayout.isRefreshing = false;
                if (adapter.itemCount == 0) {
                    stateLayout?.showEmpty("点击绑定设备", ScanClickHandler(this@DeviceListFragment))
                } else {
                    stateLayout?.showContent(100L)
                }

            }
            it.observeResponse(this, null)
        }

        // 绑定操作
        viewModel?.stopResult?.let {
            // Receives the outcome of the binding flow started in onResume, which is given
            // stopResult to write to.
            it.onSuccess = {
                OneBtnDialog.show(childFragmentManager, "绑定成功", "设备已绑定成功，请返回刷新页面。")
            }
            // Code 1 only logs, so the waiting state shows nothing to the user; codes 2 and 3 show
            // dialogs, and any other code shows a toast.
            it.onFailure = { code, msg ->
                when (code) {
                    1 -> {
                        // 等待设备上线
                        Logger.log("waiting for device online");
                    }
                    2 -> {
                        // 已经绑定不能再绑定
                        OneBtnDialog.show(parentFragmentManager, "绑定失败", "设备已被绑定，请联系客服。")
                    }
                    3 -> {
                        // 找不到这个设备
                        OneBtnDialog.show(
                            childFragmentManager,
                            "dialog_no_record", "绑定失败", "无法查询到该设备信息，请联系客服。",
                            true, null
                        )
                    }
                    else -> {
                        showToast("绑定失败")
                    }
                }
            }
            it.onError = { _, _ ->
                showToast("绑定失败")
            }
            it.observeResponse(this, null)
        }
        // 加载数据
        loadChannels()
        // Adapter selection changes go to SelectionCountUpdater, and the action button's clicks go
        // to OpenMultiVideoClickListener.
        adapter.onSelectionChanged = SelectionCountUpdater(this@DeviceListFragment);
        binding.actionButton.click(OpenMultiVideoClickListener(this@DeviceListFragment));
    }

    override fun onResume() {
        super.onResume()
        // Each resume launches a new flow; onStop cancels it through AppState.bindJob, and so
        // does the next resume when no stop came between (a pause alone).
        viewModel?.let { vm ->
            val userId = (vm.getApplication<App>().loginToken)?.username
            // 启动绑定过程
            val coroutineScope: CoroutineScope = vm.viewModelScope
            // Counter shared with the flow alongside the value list.
            val counter = Ref.IntRef()
            // Builds the values 1 through 20: i is incremented before add, so 0 is never added and
            // the last value is 20.
            val list = ArrayList<Int>(20)
            var i: Int = 0
            while (i < 20) {
                i++
                list.add(i)
            }
            AppState.bindJob?.cancel()
            // Pairs BindMultiDevicesDelay with the 1..20 flow, runs upstream work on
            // Dispatchers.IO and collects in viewModelScope, so the job lives with the view model
            // until cancelled.
            AppState.bindJob = BindMultiDevicesFlow(
                CombinedFlow(BindMultiDevicesDelay(), list.asFlow()),
                counter,
                coroutineScope,
                vm.stopResult,
                userId
            ).flowOn(Dispatchers.IO).launchIn(coroutineScope)
        }

    }

    override fun onStop() {
        super.onStop()

        // Cancels only when a view model exists, the same condition under which onResume starts
        // the job.
        viewModel?.let {
            AppState.bindJob?.cancel()
        }
    }

    /**
     * Called from onFirstShow; it reloads the first channel page and, separately, fetches pending
     * devices.
     */
    fun loadChannels() {
        viewModel?.reloadFirstPage()
        // 待认领设备
        viewModel?.let { vm ->
            val scope = vm.viewModelScope
            // Pending devices are loaded by PendingDevicesCoroutine and handed to
            // PendingDevicesMapper with the view model; the request runs in viewModelScope.
            val request = RequestBuilder<List<PendingDeviceBean>?>()
            request.requestBlock = PendingDevicesCoroutine()
            request.onSuccess = PendingDevicesMapper(vm)
            request.launch(scope, null)
        }
    }

    val adapter = ChannelListAdapter();

    /**
     * Launchers are registered in field initializers during construction, which the Activity
     * Result API requires to happen before the fragment is created.
     */
    val videoLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            VideoResultCallback(this),
        )

    // 扫码启动器
    val scanLauncher = registerForActivityResult(ScanContract(), SetupResultCallback(this))

    @JvmField
    val refreshLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            ResultCallback(this, 1),
        )

    companion object {
        const val ZERO = 0;
    }

    /**
     * Returns the refresh layout's ID to the base page class.
     */
    override fun provideContent(): Int = R.id.refreshLayout

    override fun getViewModelClass(): Class<DeviceListVM> = DeviceListVM::class.java

}
