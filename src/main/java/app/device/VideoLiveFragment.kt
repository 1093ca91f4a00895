/*
 * Plays the live stream of one channel and shows its pan/tilt arrows, microphone and alarm button
 * only when the channel passed in as "channel_bean" supports them. onFirstShow registers the
 * video, voice-call and voice-stop handlers on VideoViewModel, then shows loading and requests the
 * stream; a successful reply starts playback and publishes the media server ID to the parent
 * fragment manager. The played URL is kept in videoUrl, so onPause releases every player and
 * onResume starts it again. onStop and onDestroy both call stopLive, which sends a voice-stop
 * request whose result arrives in unitLiveData and clears recording.
 */
package app.device

import android.media.AudioFormat
import android.media.AudioRecord
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.viewModelScope
import androidx.viewbinding.ViewBindings
import app.base.BaseVmPageFragment
import app.binding.LiveVideoBinding
import app.binding.TestStatusBinding
import app.ui.callback.BaseVideoActivity
import app.ui.click.ViewClickUtils
import app.ui.glide.ImageLoader
import app.ui.touch.PtzController
import app.util.Logger
import app.toast.AppState
import app.vm.VideoViewModel
import app.vm.VoiceStopLogger
import app.vm.voiceStop
import app.voice.VoiceHelper
import app.request.RequestBuilder
import cn.jzvd.Jzvd
import com.dalrevo.guard.bean.ChannelBean
import com.dalrevo.guard.bean.VideoLiveBean
import com.dalrevo.jzvd.JZMediaIjkLive
import com.dalrevo.jzvd.ZccJZLiveVideo
import com.dalrevo.guard.R

/**
 * 介绍：直播
 */
class VideoLiveFragment : BaseVmPageFragment<VideoViewModel>() {
    /**
     * Copied from channel in onFirstShow and passed to getVideo, the cover lookup and voiceStop.
     */
    var deviceId: String? = null
    var channelId: String? = null
    var channel: ChannelBean? = null
    /**
     * Set by playVideo; onResume replays it when it is not empty, so it stays null until the first
     * stream succeeds.
     */
    var videoUrl: String? = null

    @JvmField
    var voiceHelper: VoiceHelper? = null
    @JvmField
    var audioRecord: AudioRecord? = null
    /**
     * Cleared by stopLive.
     */
    @JvmField
    var recording = false

    lateinit var binding: LiveVideoBinding

    override fun getLayoutSource(): Any {
        val view = layoutInflater.inflate(R.layout.fragment_video_live, null, false)
        // 绑定布局，缺少必需视图时抛出异常
        var missingId = R.id.control_down
        val downIcon = ViewBindings.findChildViewById<ImageView>(view, R.id.control_down)
        if (downIcon != null) {
            missingId = R.id.control_left
            val leftIcon = ViewBindings.findChildViewById<ImageView>(view, R.id.control_left)
            if (leftIcon != null) {
                missingId = R.id.control_mic
                val micIcon = ViewBindings.findChildViewById<ImageView>(view, R.id.control_mic)
                if (micIcon != null) {
                    missingId = R.id.control_mic_pbar
                    val micProgressBar = ViewBindings.findChildViewById<ProgressBar>(view, R.id.control_mic_pbar)
                    if (micProgressBar != null) {
                        missingId = R.id.control_right
                        val rightIcon = ViewBindings.findChildViewById<ImageView>(view, R.id.control_right)
                        if (rightIcon != null) {
                            missingId = R.id.control_up
                            val upIcon = ViewBindings.findChildViewById<ImageView>(view, R.id.control_up)
                            if (upIcon != null) {
                                missingId = R.id.include_layout
                                val includeLayout = ViewBindings.findChildViewById<View>(view, R.id.include_layout)
                                if (includeLayout != null) {
                                    // The include is bound here, but the resulting binding object
                                    // is not kept.
                                    TestStatusBinding.bind(includeLayout)
                                    missingId = R.id.iv_ptz_bg
                                    val ptzBackground = ViewBindings.findChildViewById<ImageView>(view, R.id.iv_ptz_bg)
                                    if (ptzBackground != null) {
                                        missingId = R.id.jz_video
                                        val video = ViewBindings.findChildViewById<ZccJZLiveVideo>(view, R.id.jz_video)
                                        if (video != null) {
                                            // A root that is not a LinearLayout throws
                                            // ClassCastException; the same root is passed to the
                                            // binding twice.
                                            val root = view as LinearLayout
                                            missingId = R.id.layout_ptz
                                            // layout_ptz is only checked for presence; it is not
                                            // stored.
                                            if (ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.layout_ptz) != null) {
                                                missingId = R.id.tv_voice_result
                                                val voiceResultText = ViewBindings.findChildViewById<TextView>(view, R.id.tv_voice_result)
                                                if (voiceResultText != null) {
                                                    binding = LiveVideoBinding(
                                                        root, downIcon, leftIcon, micIcon, micProgressBar,
                                                        rightIcon, upIcon, ptzBackground, video, root, voiceResultText
                                                    )
                                                    return root
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    /**
     * The page content is whatever the binding holds as container.
     */
    override fun provideContent() =
        binding.container

    override fun getViewModelClass(): Class<VideoViewModel> {
        return VideoViewModel::class.java
    }

    override fun onFirstShow(view: View) {
        channel = arguments?.getParcelable("channel_bean")
        deviceId = channel?.deviceId
        channelId = channel?.channelId

        // Inside a BaseVideoActivity host, include_layout is hidden.
        if (activity is BaseVideoActivity<*>) {
            view?.findViewById<View>(R.id.include_layout)
                ?.visibility = View.GONE
        }

        // Only the value true shows the arrows; false and a null channel both take the else
        // branch, where GONE frees the space the arrows took.
        if (channel?.ptz == true) {
            binding.leftIcon.visibility = View.VISIBLE
            binding.upIcon.visibility = View.VISIBLE
            binding.rightIcon.visibility = View.VISIBLE
            binding.downIcon.visibility = View.VISIBLE
            val sender = CommandSender(this@VideoLiveFragment)
            val stopSender = PtzStopSender(this@VideoLiveFragment)
            // The angles 0, 90, 180 and 270 pair with left, up, right and down. All four arrows
            // share one background, one PtzStopSender and one CommandSender.
            PtzController.bindDirection(0,
                binding.leftIcon, binding.ptzBackground, "left", stopSender, sender)
            PtzController.bindDirection(90,
                binding.upIcon, binding.ptzBackground, "up", stopSender, sender)
            PtzController.bindDirection(180,
                binding.rightIcon, binding.ptzBackground, "right", stopSender, sender)
            PtzController.bindDirection(270,
                binding.downIcon, binding.ptzBackground, "down", stopSender, sender)
        } else {
            binding.leftIcon.visibility = View.GONE
            binding.upIcon.visibility = View.GONE
            binding.rightIcon.visibility = View.GONE
            binding.downIcon.visibility = View.GONE
        }

        // Audio channels get the microphone and voice-result text; otherwise INVISIBLE hides them
        // but keeps their layout space, unlike the GONE used for the arrows.
        if (channel?.isAudio == true) {
            binding.micIcon.visibility = View.VISIBLE
            binding.voiceResultText.visibility = View.VISIBLE

            viewModel?.run {
                voiceCallData?.apply {
                    // onComplete swaps the mic icon for the progress bar and onFinally swaps it
                    // back.
                    onComplete = {
                        binding.micIcon.setVisibility(View.INVISIBLE)
                        binding.micProgressBar.setVisibility(View.VISIBLE)
                    }

                    onFinally = {
                        binding.micIcon.setVisibility(View.VISIBLE)
                        binding.micProgressBar.setVisibility(View.INVISIBLE)
                    }

                    onSuccess = VoiceCallStartHandler(this@VideoLiveFragment)
                    onFailure = CallFailedStopHandler(this@VideoLiveFragment)
                    onError = CallFailedHandler(this@VideoLiveFragment)
                    observeResponse(this@VideoLiveFragment, null)
                }
            }

            viewModel?.run {
                // unitLiveData also carries the result of stopLive's voice-stop request, so these
                // handlers react to it; for non-audio channels no handlers are set on it here.
                unitLiveData?.apply {
                    onSuccess = ResetStatusHandler(this@VideoLiveFragment)
                    onFailure = StopFailedHandler(this@VideoLiveFragment)
                    onError = StopErrorHandler(this@VideoLiveFragment)
                    observeResponse(this@VideoLiveFragment, null)
                }
            }

            // Clicks on the mic go to RecordAudioClickListener with 500 passed as the interval.
            ViewClickUtils.clickWithInterval(binding.micIcon, 500, RecordAudioClickListener(this@VideoLiveFragment))
        } else {
            binding.micIcon.visibility = View.INVISIBLE
            binding.voiceResultText.visibility = View.INVISIBLE
        }

        if (channel?.isAlarm == true) {
            // The alarm button is found by its "btn_alarm" tag inside the container; if no view
            // has that tag, both branches do nothing.
            val alarmView = binding.container.findViewWithTag<View>("btn_alarm")
            alarmView?.visibility = View.VISIBLE
            binding.container.findViewWithTag<View>("btn_alarm")?.let {
                ViewClickUtils.click(it, PlayerLaunchClick(this@VideoLiveFragment))
            }
        } else {
            val alarmView = binding.container.findViewWithTag<View>("btn_alarm")
            alarmView?.visibility = View.GONE
        }

        // Only the value 0 counts as offline; the page then shows an error and returns before the
        // screenshot saver is set and before any stream is requested, though onRetry can still
        // request one.
        if (channel?.online == 0) {
            stateLayout?.showError("设备已离线")
            return
        }

        binding.video.setScreenShot(true, ScreenShotSaver(this))

        viewModel?.run {
            videoLiveData?.apply {
                // Shows content, plays the flv URL and sends media_server_id under
                // "VideoPlaybackFragmentResultKey"; a null ID is still put in the bundle and sent.
                onSuccess = { data: VideoLiveBean? ->
                    stateLayout?.showContent()
                    val mediaServerId = data?.mediaServerId
                    playVideo(data?.flv)

                    val bundle = Bundle()
                    bundle.putString("media_server_id", mediaServerId)
                    parentFragmentManager.setFragmentResult("VideoPlaybackFragmentResultKey", bundle)

                }

                // Code 1000011 and code 1000012 each map to their own message; any other code,
                // including null, shows an empty string.
                onError = { code: Int?, msg: String? ->
                    stateLayout?.showError(
                        if (code == 1000011)
                            "无法连接到服务器"
                        else if (code == 1000012) "网络连接超时"
                        else ""
                    )
                }

                // A null message is shown as an empty string.
                onFailure = { code: Int?, msg: String? ->
                    stateLayout?.showError(msg ?: "")
                }

                observeResponse(this@VideoLiveFragment, null)
            }
        }

        // The loading state stays until one of the videoLiveData handlers above replaces it.
        stateLayout?.showLoading()
        viewModel?.getVideo(deviceId, channelId)
    }

    /**
     * Repeats the stream request with the same IDs read in onFirstShow.
     */
    override fun onRetry() {
        viewModel?.getVideo(deviceId, channelId)
    }

    override fun onDestroy() {
        // Called before super so the view model is used while the fragment is still being torn
        // down; onStop has already called stopLive once by then.
        stopLive()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // An exception from releasing the players is logged and swallowed, so onPause always
        // completes.
        try {
            Jzvd.releaseAllVideos()
        } catch (e: Exception) {
            Logger.log("onPause  Exception : " + e.message)
        }
    }

    override fun onResume() {
        super.onResume()
        // Resuming before any successful stream request skips this, because videoUrl is still
        // null.
        if (!videoUrl.isNullOrEmpty()) {
            playVideo(videoUrl)
        }
    }

    override fun onStop() {
        super.onStop()
        stopLive()
    }

    fun playVideo(url: String?) {
        // Stored first, so a later onResume replays the same URL.
        videoUrl = url
        val coverUrl = AppState.coverUrl(deviceId, channelId)
        Logger.log("play videoUrl ： $videoUrl")
        Logger.log("play coverUrl ： $coverUrl")

        // The poster shows the device and channel cover while the stream loads.
        ImageLoader.load(
            binding.video.posterImageView.context,
            coverUrl,
            binding.video.posterImageView,
            false
        )
        binding.video.setUp(videoUrl, "", 0)
        // Selects JZMediaIjkLive as the player's media interface before playback starts.
        binding.video.setMediaInterface(JZMediaIjkLive::class.java)
        binding.video.startVideoAfterPreloading()
        binding.video.startVideo()

    }

    fun stopLive() {
        viewModel?.run {
            // deviceId is qualified because inside run the receiver is the view model; its value
            // is captured when stopLive is called.
            val id = this@VideoLiveFragment.deviceId
            val scope = viewModelScope
            val liveData = unitLiveData
            val builder = RequestBuilder<Unit>()
            builder.request = { voiceStop(id) }
            builder.onSuccess = VoiceStopLogger
            // The request runs in viewModelScope and reports to unitLiveData, with VoiceStopLogger
            // as its success handler.
            builder.launch(scope, liveData)
        }
        // Cleared even when viewModel is null and no request was sent.
        recording = false
    }

    companion object {
        /**
         * Computed once when the class is initialized, for an 8000 Hz mono 16-bit PCM recording;
         * the value is a byte count, and getMinBufferSize returns a negative error code when the
         * device does not support these parameters.
         */
        @JvmField
        val minBufferSize = AudioRecord.getMinBufferSize(
            8000,
            AudioFormat.CHANNEL_IN_MONO,
            AudioFormat.ENCODING_PCM_16BIT
        )
    }
}
