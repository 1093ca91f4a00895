/*
 * Shows the live stream of one device channel, with PTZ direction buttons, a talk button and entry
 * points to recorded playback. init reads the device, channel, PTZ and online extras from the
 * intent. For an online device it shows a loading state, asks the view model for the stream
 * address and installs success, error and failure handlers on its live data. The success handler
 * stores the FLV URL and media server id, loads a snapshot cover and starts the player with the
 * Ijk live media interface. getLayoutSource must run before anything touches binding, because it
 * is where the lateinit binding is assigned.
 */
package com.dalrevo.guard.activity.video

import android.os.Bundle
import android.view.View
import app.binding.ActivityLiveJzBinding
import app.guard.MonthRecordDialog
import app.guard.PlaybackListFragment
import app.toast.AppState
import app.ui.callback.BaseVideoActivity
import app.ui.glide.ImageLoader
import app.util.Logger
import app.vm.VideoViewModel
import click.ClickBinder
import cn.jzvd.Jzvd
import com.dalrevo.base.activity.BaseCommonActivity
import com.dalrevo.guard.R
import com.dalrevo.guard.bean.VideoLiveBean
import com.dalrevo.jzvd.JZMediaIjkLive

/**
 * Live view of one device channel; the PTZ click handlers reach the view model through
 * sendPtzCommand.
 */
class JZLiveActivity : BaseVideoActivity<VideoViewModel>() {
    lateinit var binding : ActivityLiveJzBinding
    var deviceId: String? = null
    var channelId: String? = null
    /**
     * Controls only whether layout_ptz is visible; the direction click handlers are bound either
     * way.
     */
    var ptzEnabled = false
    /**
     * Set by the success handler and null until the first address arrives.
     */
    var flvUrl: String? = null
    var mediaServerId: String? = null

    override fun getLayoutSource(): Any? {
        binding = ActivityLiveJzBinding.inflate(layoutInflater)
        return binding.root
    }

    /**
     * Requests the stream address without checking is_online; the handlers that react to the
     * response are attached only in init's online branch.
     */
    override fun onLayoutReady() {
        viewModel?.getVideo(deviceId, channelId)
    }

    override fun provideContent(): Any {
        return binding.container
    }

    override fun init(rootView: View) {
        super.init(rootView)
        deviceId = intent?.extras?.getString("device_id")
        channelId = intent?.extras?.getString("channel_id")
        // The elvis covers a missing extras Bundle; an absent key already yields false from
        // getBoolean.
        ptzEnabled = intent?.extras?.getBoolean("ptz") ?: false
        val online = intent?.extras?.getBoolean("is_online") ?: false

        if (ptzEnabled) {
            findViewById<View>(R.id.layout_ptz).visibility = View.VISIBLE
        } else {
            findViewById<View>(R.id.layout_ptz).visibility = View.GONE
        }

        /**
         * 以下通过 ClickBinder 绑定云台控制的点击回调
         * */
        // 云台对讲
        ClickBinder.bind(binding.micIcon) { viewModel?.voiceStart(deviceId) }
        // 云台上
        ClickBinder.bind(binding.upIcon) { sendPtzCommand(this, "up") }
        // 云台下
        ClickBinder.bind(binding.downIcon) { sendPtzCommand(this, "down") }
        // 云台左
        ClickBinder.bind(binding.leftIcon) { sendPtzCommand(this, "left") }
        // 云台右
        ClickBinder.bind(binding.rightIcon) { sendPtzCommand(this, "right") }

        findViewById<View>(R.id.include_layout).visibility = View.GONE

        // An offline device gets only the error state: init binds no playback buttons, installs no
        // handlers and sends no request.
        if (!online) {
            stateLayout?.showError("设备已离线")
        } else {
            /**
             * 以下通过 ClickBinder + 函数类型实现点击回调
             * */
            ClickBinder.bind(binding.todayButton) {
                // The bundle is built at tap time, so media_server_id is filled only after a
                // successful address response and is null before that.
                BaseCommonActivity.startHost(this, PlaybackListFragment::class.java, idBundle())
            }
            ClickBinder.bind(binding.monthButton) {
                MonthRecordDialog().apply { arguments = idBundle() }.showDialog(supportFragmentManager)
            }
            stateLayout?.showLoading()
            // 拉取视频直播地址
            viewModel?.getVideo(deviceId, channelId)
            // Without the live data the loading state is never replaced, since only these handlers
            // change it.
            viewModel?.videoLiveData?.let { callbacks ->
                // 请求地址成功后，播放视频
                callbacks.onSuccess = { bean: VideoLiveBean? ->
                    stateLayout?.showContent()
                    flvUrl = bean?.flv
                    mediaServerId = bean?.mediaServerId
                    // 封面使用服务器上该通道的快照图
                    var coverUrl = ""
                    if (deviceId.isNullOrEmpty().not() && channelId.isNullOrEmpty().not()) {
                        // Both ids must be non-empty for a snapshot URL; otherwise coverUrl stays
                        // empty.
                        coverUrl = AppState.coverUrl(deviceId, channelId)
                    }
                    Logger.log("play videoUrl ： $flvUrl")
                    Logger.log("play coverUrl ： $coverUrl")
                    ImageLoader.load(binding.video.posterImageView, coverUrl, false)
                    binding.video.setUp(flvUrl, "", Jzvd.SCREEN_NORMAL)
                    binding.video.setMediaInterface(JZMediaIjkLive::class.java)

                    binding.video.startVideoAfterPreloading()
                    binding.video.startVideo()
                }
                // 播放异常，比如网络不给力
                callbacks.onError =
                    { code: Int?, msg: String? ->
                        Logger.log(" live play -->> onError :$msg")
                        var errorHint: String? = null
                        when (code) {
                            // Only this code and the next get a hint text; any other code shows
                            // the error state with an empty hint.
                            1008611 -> {
                                errorHint = "无法连接到服务器"
                            }

                            1008612 -> {
                                errorHint = "网络连接超时"
                            }

                            else -> {}
                        }
                        stateLayout?.showError(errorHint ?: "")
                    }
                // 播放失败
                callbacks.onFailure =
                    { _: Int?, errorHint: String? ->
                        Logger.log(" live play -->> onFailed :$errorHint ")
                        stateLayout?.showError(errorHint ?: "")
                    }
                // Observation starts only after all three handlers are assigned.
                callbacks.observeResponse(this, null)
            }
        }
    }

    
    /** The ids the playback list and the month dialog read. */
    private fun idBundle() = Bundle().apply {
        putString("media_server_id", mediaServerId)
        putString("device_id", deviceId)
        putString("channel_id", channelId)
    }

    override fun createVideoPlayer(): Jzvd {
        return binding.video
    }

    override fun getViewModelClass(): Class<VideoViewModel> {
        return VideoViewModel::class.java
    }

    override fun provideTitle(): Any {
        return "正在播放"
    }

    companion object {
        /**
         * Reads deviceId and channelId at tap time and turns a null command into an empty string;
         * the last argument is always true here.
         */
        fun sendPtzCommand(activity: JZLiveActivity, command: String?) {
            activity.viewModel?.control(activity.deviceId,
                activity.channelId,
                command ?: "", true)
        }
    }
}
