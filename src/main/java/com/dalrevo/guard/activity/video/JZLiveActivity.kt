package com.dalrevo.guard.activity.video

import android.support.v4.media.b_2
import android.view.View
import click.ClickBinder
import cn.jzvd.Jzvd
import com.google.android.exoplayer2.analytics.l0_2
import com.dalrevo.guard.bean.VideoLiveBean
import com.dalrevo.jzvd.JZMediaIjkLive
import control.DownClick
import control.LeftClick
import control.MicClick
import control.RightClick
import control.UpClick
import databinding.ActivityLiveBinding
import history.DateSelector
import history.TodayPlaybackActivity
import live.LivePresenter
import mvp.BaseMvpActivity
import util.ImageLoader
import util.TimeFormatter

/**
 * Live view of one device channel; the PTZ click handlers reach the presenter through
 * sendPtzCommand.
 */
class JZLiveActivity : BaseMvpActivity<LivePresenter>() {
    lateinit var binding : ActivityLiveBinding
    var deviceId: String? = null
    var channelId: String? = null
    var ptzEnabled = false
    var flvUrl: String? = null

    override fun createContentView(): Any? {
        binding = ActivityLiveBinding.inflate(layoutInflater)
        return binding.root
    }

    /**
     * Requests the live address again with the current ids, which may still be null.
     */
    override fun requestStream() {
        presenter?.loadLiveUrl(deviceId, channelId)
    }

    override fun getContentLayout(): Any {
        return binding.layoutContent
    }

    override fun init(rootView: View) {
        super.init(rootView)

        if (ptzEnabled) {
            binding.ptzLayout.visibility = View.VISIBLE
        } else {
            binding.ptzLayout.visibility = View.GONE
        }

        /**
         * 以下通过 ClickBinder 绑定云台控制的点击回调
         * */
        // 云台对讲
        ClickBinder.bind(binding.controlMic, MicClick(this))
        // 云台上
        ClickBinder.bind(binding.controlUp, UpClick(this))
        // 云台下
        ClickBinder.bind(binding.controlDown, DownClick(this))
        // 云台左
        ClickBinder.bind(binding.controlLeft, LeftClick(this))
        // 云台右
        ClickBinder.bind(binding.controlRight, RightClick(this))

        binding.layoutInfo.visibility = View.GONE
        deviceId = intent?.extras?.getString("device_id")
        channelId = intent?.extras?.getString("channel_id")
        // Missing extras give null ids, PTZ off and an offline device.
        ptzEnabled = intent?.extras?.getBoolean("ptz") ?: false
        val online = intent?.extras?.getBoolean("is_online") ?: false

        // An offline device shows only the error: playback buttons stay unbound and no live
        // address is requested.
        if (!online) {
            stateLayout?.showError("设备已离线")
        } else {
            /**
             * 以下通过 ClickBinder + 函数类型实现点击回调
             * */
            ClickBinder.bind(binding.btnToday) {
                startActivity(
                    TodayPlaybackActivity::class.java,
                    l0_2.b("device_id", deviceId, "channel_id", channelId)
                )
            }
            ClickBinder.bind(binding.btnMonth) {
                DateSelector.show(supportFragmentManager, deviceId, channelId)
            }
            stateLayout?.showLoading()
            // 拉取视频直播地址
            presenter?.loadLiveUrl(deviceId, channelId)
            // Without callbacks the loading state is never replaced, since only these handlers
            // change it.
            presenter?.callbacks?.let { callbacks ->
                // 请求地址成功后，播放视频
                callbacks.liveUrlCallback = { bean: VideoLiveBean? ->
                    stateLayout?.showContent()
                    flvUrl = bean?.flv
                    // 封面使用服务器上该通道的快照图
                    var coverUrl = ""
                    if (deviceId.isNullOrEmpty().not() && channelId.isNullOrEmpty().not()) {
                        // The snapshot name is deviceId, underscore, channelId: ids "d1" and "3"
                        // give d1_3.jpg. If either id is empty the poster gets an empty URL.
                        coverUrl =
                            "https://video.example:4443/static/snap/" + deviceId + "_" + channelId + ".jpg"
                    }
                    TimeFormatter.log("play videoUrl ： $flvUrl")
                    TimeFormatter.log("play coverUrl ： $coverUrl")
                    ImageLoader.load(binding.jzVideo.posterImageView, coverUrl, false)
                    binding.jzVideo.setUp(flvUrl, "", Jzvd.SCREEN_NORMAL)
                    binding.jzVideo.setMediaInterface(JZMediaIjkLive::class.java)

                    binding.jzVideo.startVideoAfterPreloading()
                    binding.jzVideo.startVideo()
                }
                // 播放异常，比如网络不给力
                callbacks.playErrorCallback =
                    { framework_err: Int?, impl_err: String? ->
                        b_2.b(" live play -->> onError :", impl_err)
                        var errorHint: String? = null
                        when (framework_err) {
                            // Only these two codes get a hint. Any other code shows the error with
                            // empty text.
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
                callbacks.playFailedCallback =
                    { errorHint: String? ->
                        TimeFormatter.log(" live play -->> onFailed :$errorHint ")
                        stateLayout?.showError(errorHint ?: "")
                    }
                // Started after all three handlers are assigned.
                callbacks.start(this, null)
            }
        }
    }

    
    override fun getVideoPlayer(): Jzvd {
        return binding.jzVideo
    }

    override fun getPresenterClass(): Class<LivePresenter> {
        return LivePresenter::class.java
    }

    override fun getPageTitle(): Any {
        return "正在播放"
    }

    companion object {
        /**
         * Sends the command for the activity's current device and channel. Null ids are passed
         * through unchanged.
         */
        fun sendPtzCommand(activity: JZLiveActivity, command: String?) {
            activity.presenter?.sendPtz(activity.deviceId,
                activity.channelId,
                command)
        }
    }
}
