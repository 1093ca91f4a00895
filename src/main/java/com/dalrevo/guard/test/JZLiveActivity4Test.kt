/*
 * Plays live video while switching channels on a timer. init hides unused controls, reads ids from
 * the intent and starts a DeviceListVM whose callbacks keep the latest non-empty page in channels
 * or set channelsUnavailable. A coroutine on the IO dispatcher waits 2 s, then loops: it advances
 * channelIndex, and on Main it retitles the screen and asks VideoViewModel for that channel's
 * stream. Later in each cycle it requests the next device page on Main unless loading has failed.
 */
package com.dalrevo.guard.test

import android.view.View
import androidx.lifecycle.lifecycleScope
import app.ui.callback.BaseVideoActivity
import app.util.Logger
import app.video.LivePlayErrorCallback
import app.video.LivePlayFailureCallback
import app.video.LivePlaySuccessCallback
import app.vm.DeviceListVM
import app.vm.VideoViewModel
import cn.jzvd.Jzvd
import com.dalrevo.guard.R
import com.dalrevo.guard.bean.ChannelBean
import app.binding.ActivityLiveJzBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** 测试播放，不断切换视频源地址 */
class JZLiveActivity4Test : BaseVideoActivity<VideoViewModel>() {
    override fun getViewModelClass(): Class<VideoViewModel> {
        return VideoViewModel::class.java
    }

    override fun provideTitle(): Any {
        return "正在播放 -- Auto Test"
    }

    override fun getLayoutSource(): Any {
        binding = ActivityLiveJzBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun provideContent(): Any {
        return binding.container
    }

    override fun onLayoutReady() {
        viewModel?.getVideo(deviceId, channelId)
    }

    override fun createVideoPlayer(): Jzvd {
        return binding.video
    }

    private var deviceListVm: DeviceListVM? = null
    /**
     * Written by onSuccess on the Main thread and read by the IO loop, so each read sees the
     * latest page.
     */
    @Volatile
    private var channels: List<ChannelBean>? = null
    /**
     * Once set, nothing in this class clears it, so the loop stops paging for the rest of the
     * activity's life.
     */
    private var channelsUnavailable = false
    /**
     * Touched only by the loop and incremented before use, so with three channels the play order
     * is 1, 2, 0, 1.
     */
    private var channelIndex = INITIAL_VALUE

    override fun init(rootView: View) {
        super.init(rootView)
        binding.todayButton.visibility = View.GONE
        binding.monthButton.visibility = View.GONE
        binding.micIcon.visibility = View.GONE
        binding.upIcon.visibility = View.GONE
        binding.downIcon.visibility = View.GONE
        binding.leftIcon.visibility = View.GONE
        binding.rightIcon.visibility = View.GONE
        val includeLayout = findViewById<View>(R.id.include_layout)
        includeLayout?.visibility = View.GONE
        deviceId = intent?.extras?.getString("device_id")
        channelId = intent?.extras?.getString("channel_id")
        stateLayout?.showLoading()
        DeviceListVM(application).also { deviceListVm = it }.reloadFirstPage()
        // Captured by all three callbacks below, so its value carries across pages rather than
        // being fresh for each response.
        var devicesLoaded = false
        deviceListVm?.channelsLiveData?.apply {
            onComplete = {
                devicesLoaded = false
            }
            onSuccess = { responseData ->
                Logger.log("devicesVm data size = ${responseData?.size ?: 0} ")
                if (!responseData.isNullOrEmpty()) {
                    channels = responseData
                    devicesLoaded = true
                }
            }
            onFinally = {
                if (!devicesLoaded) {
                    channelsUnavailable = true
                }
            }
            observeResponse(this@JZLiveActivity4Test, null)
        }
        lifecycleScope.launch(Dispatchers.IO) {
            Logger.log("launch = ${Thread.currentThread().name} ")
            var launchCount = 0
            delay(2000L)
            while (true) {
                ++channelIndex
                // One read of channels, so a page loaded on Main meanwhile cannot shorten the list
                // between the size check and the get.
                val list = channels
                if (!list.isNullOrEmpty()) {
                    // Also covers a new page shorter than the old one: with two channels and
                    // channelIndex 2, play restarts at index 0.
                    if (channelIndex >= list.size) {
                        channelIndex = INITIAL_VALUE
                    }
                    val channelBean = list[channelIndex]
                    if (channelBean != null) {
                        withContext(Dispatchers.Main) {
                            // These locals shadow the deviceId and channelId fields, which keep
                            // the values read from the intent.
                            val deviceId = channelBean.deviceId
                            val channelId = channelBean.channelId
                            val newTitle = channelBean.deviceId + "--" + channelBean.name
                            titleText = newTitle
                            headerLayout?.setCenterText(newTitle)
                            viewModel?.getVideo(deviceId, channelId)
                            viewModel?.videoLiveData?.apply {
                                // Reassigned on each switch so the success callback carries the
                                // ids of the channel just requested.
                                onSuccess = LivePlaySuccessCallback(this@JZLiveActivity4Test, deviceId, channelId)
                                onError = LivePlayErrorCallback(this@JZLiveActivity4Test)
                                onFailure = LivePlayFailureCallback(this@JZLiveActivity4Test)
                                observeResponse(this@JZLiveActivity4Test, null)
                            }
                        }
                    }
                }
                Logger.log("launch = ${++launchCount} ")
                //只是切换地址，重新加载通道数据用定时测试
                delay(refreshSeconds * 1000L - 2000L)
                if (!channelsUnavailable) {
                    withContext(Dispatchers.Main) {
                        // Paging runs on Main, where a non-empty result replaces channels before
                        // the next switch.
                        deviceListVm?.loadNextPage()
                    }
                }
                delay(2000L)
            }
        }
    }


    lateinit var binding: ActivityLiveJzBinding
    var deviceId: String? = null
    var channelId: String? = null
    var currentTitle: String? = null
    /**
     * Values of 2 or less make the mid-cycle delay zero or negative, so paging follows the switch
     * at once.
     */
    var refreshSeconds = 10


    companion object {
        /**
         * Start value of channelIndex and the index it wraps back to.
         */
        private const val INITIAL_VALUE = 0
    }

}
