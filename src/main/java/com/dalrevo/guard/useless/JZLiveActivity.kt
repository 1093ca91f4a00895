/*
 * Shows the live stream for one channel passed in the launching intent, and turns on pan/tilt
 * arrows, a microphone button, an alarm button and recording lists according to flags on that
 * channel. init reads the channel and sets up the controls. It then asks the view model for the
 * stream address. The videoLiveData success handler loads the cover and starts the player with the
 * IJK live media interface. Voice results arrive through voiceCallData and unitLiveData, whose
 * handlers are given this activity. stopLive runs from both onStop and onDestroy, so a stop-voice
 * request goes out each time the screen stops and again when it is destroyed.
 */
package com.dalrevo.guard.useless

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.media.AudioFormat
import android.media.AudioRecord
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.viewModelScope
import cn.jzvd.Jzvd
import com.dalrevo.base.activity.BaseCommonActivity
import com.dalrevo.guard.R
import com.dalrevo.guard.bean.ChannelBean
import com.dalrevo.guard.bean.VideoLiveBean
import com.dalrevo.jzvd.JZMediaIjkLive
import com.dalrevo.jzvd.ZccJZVideo
import app.binding.ActivityLiveJzBinding
import app.ui.click.ViewClickUtils
import app.guard.ArrowTouchListener
import app.guard.CallFailureHandler
import app.guard.CallFailureToastAction
import app.guard.ClearRecordsAction
import app.guard.MonthRecordDialog
import app.guard.OpenPlaybackClickHandler
import app.guard.PlaybackListFragment
import app.guard.RecordAudioClickHandler
import app.guard.ShowPrimaryViewAction
import app.guard.ShowSecondaryViewAction
import app.guard.StartVoiceCallAction
import app.guard.StopErrorHandler
import app.guard.StopFailureHandler
import listeners.ActionClickListener
import app.request.RequestBuilder
import app.ui.callback.BaseVideoActivity
import app.util.Logger
import app.ui.glide.ImageLoader
import app.vm.VideoViewModel
import app.vm.VoiceStopLogger
import app.vm.voiceStop
import app.voice.VoiceHelper

class JZLiveActivity : BaseVideoActivity<VideoViewModel>() {

    lateinit var binding: ActivityLiveJzBinding

    companion object {
        /**
         * Minimum AudioRecord buffer for 8 kHz mono 16-bit PCM, computed once per process;
         * AudioRecord returns a negative error code instead if the device rejects these
         * parameters.
         */
        @JvmField
        val minBufferSize = AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT)
    }

    /**
     * Read from the intent in init; when it is null, every flag check below compares null and
     * fails, so the optional controls stay hidden.
     */
    var channelBean: ChannelBean? = null
    @JvmField
    var voiceHelper: VoiceHelper? = null
    @JvmField
    var audioRecord: AudioRecord? = null
    /**
     * Reset to false by stopLive whether or not a view model exists.
     */
    @JvmField
    var isRecording: Boolean = false
    /**
     * Stays null until the stream response arrives, so the day and month buttons pass null if
     * tapped earlier.
     */
    var mediaServerId: String? = null
    @JvmField
    var deviceId: String? = null
    @JvmField
    var channelId: String? = null
    var flvUrl: String? = null

    override fun getLayoutSource(): Any {
        binding = ActivityLiveJzBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun getViewModelClass(): Class<VideoViewModel> = VideoViewModel::class.java

    override fun provideTitle(): Any = "正在播放"

    override fun createVideoPlayer(): Jzvd = binding.video

    override fun onLayoutReady() {
        // Uses the device and channel ids copied from channelBean in init.
        viewModel?.getVideo(deviceId, channelId)
    }

    override fun provideContent(): Any = binding.container

    override fun init(rootView: View) {
        super.init(rootView)
        channelBean = intent?.extras?.getParcelable("channel_bean")
        deviceId = channelBean?.deviceId
        channelId = channelBean?.channelId

        findViewById<View>(R.id.include_layout)?.visibility = View.GONE


        if (channelBean?.ptz == true) {
            binding.leftIcon.visibility = View.VISIBLE
            binding.upIcon.visibility = View.VISIBLE
            binding.rightIcon.visibility = View.VISIBLE
            binding.downIcon.visibility = View.VISIBLE

            // Each arrow gets its own angle, in 90-degree steps, plus a direction name; both go to
            // ArrowTouchListener through bindControlButton.
            binding.leftIcon.bindControlButton(0, "left")
            binding.upIcon.bindControlButton(90, "up")
            binding.rightIcon.bindControlButton(180, "right")
            binding.downIcon.bindControlButton(270, "down")
        } else {
            binding.leftIcon.visibility = View.GONE
            binding.upIcon.visibility = View.GONE
            binding.rightIcon.visibility = View.GONE
            binding.downIcon.visibility = View.GONE
        }

        if (channelBean?.isAudio == true) {
            binding.micIcon.visibility = View.VISIBLE
            binding.voiceResultText.visibility = View.VISIBLE

            // All handlers are assigned before observeResponse registers this activity, so the
            // first delivered result already has them.
            viewModel?.voiceCallData?.apply {
                onComplete = ShowSecondaryViewAction(this@JZLiveActivity)
                onFinally = ShowPrimaryViewAction(this@JZLiveActivity)
                onSuccess = StartVoiceCallAction(this@JZLiveActivity)
                onFailure = CallFailureHandler(this@JZLiveActivity)
                onError = CallFailureToastAction(this@JZLiveActivity)
                observeResponse(this@JZLiveActivity, null)
            }
            viewModel?.unitLiveData?.apply {
                onSuccess = ClearRecordsAction(this@JZLiveActivity)
                onFailure = StopFailureHandler(this@JZLiveActivity)
                onError = StopErrorHandler(this@JZLiveActivity)
                observeResponse(this@JZLiveActivity, null)
            }
            // Passes 500 as the click interval for the microphone button.
            ViewClickUtils.clickWithInterval(binding.micIcon, 500, RecordAudioClickHandler(this@JZLiveActivity))
        } else {
            // INVISIBLE rather than GONE keeps the space of these views in the layout, unlike the
            // arrows.
            binding.micIcon.visibility = View.INVISIBLE
            binding.voiceResultText.visibility = View.INVISIBLE
        }


        if (channelBean?.isAlarm == true) {
                // The alarm button is found by tag inside the content container rather than
                // through the binding.
                val view = binding.container.findViewWithTag<View>("btn_alarm")
                view?.visibility =View.VISIBLE
                val btnAlarm = binding.container.findViewWithTag<View>("btn_alarm")
                ViewClickUtils.click(btnAlarm, OpenPlaybackClickHandler(this@JZLiveActivity))
            } else {
                val view = binding.container.findViewWithTag<View>("btn_alarm")
                view?.visibility =View.GONE
            }

        // An offline device shows only the error state
        if (channelBean?.online == 0) {
            // Returning here skips the settings icon, recording buttons, screenshot hook and
            // stream request; a missing channel gives null, which does not equal 0, so it carries
            // on.
            stateLayout?.showError("设备已离线")
            return
        }

        headerLayout?.setRightImage(R.drawable.ic_profile_setting, 10, ActionClickListener(this, 6))


        // Opens the recording list screen with the current server, device and channel ids.
        ViewClickUtils.click(binding.todayButton) {
            val bundle = Bundle().apply {
                putString("media_server_id", mediaServerId)
                putString("device_id", deviceId)
                putString("channel_id", channelId)
            }
            BaseCommonActivity.startHost(this@JZLiveActivity, PlaybackListFragment::class.java, bundle)
        }
        ViewClickUtils.click(binding.monthButton) {
            if (supportFragmentManager != null) {
                val dateDialog = MonthRecordDialog()
                val bundle = Bundle().apply {
                    putInt("type", 0)
                    putString("media_server_id", mediaServerId)
                    putString("device_id", deviceId)
                    putString("channel_id", channelId)
                }
                dateDialog.arguments = bundle
                dateDialog.showDialog(supportFragmentManager)
            }
        }


        // Each screenshot bitmap from the player is passed to saveBitmap.
        binding.video.setScreenShot(true, object : ZccJZVideo.OnScreenShotListener {
            override fun onShot(bitmap: Bitmap) {
                saveBitmap(bitmap)
            }
        })

        // The loading state stays until one of the videoLiveData handlers below replaces it with
        // content or an error.
        stateLayout?.showLoading()
        viewModel?.getVideo(deviceId, channelId)

        viewModel?.videoLiveData?.apply {
            // Saves the server id and flv address, and uses an empty cover URL when the channel
            // has none. It then sets up the player, swaps in the IJK live interface and starts
            // playback.
            onSuccess = { bean: VideoLiveBean? ->
                stateLayout?.showContent()
                mediaServerId = bean?.mediaServerId
                flvUrl = bean?.flv
                val imgUrl = channelBean?.imgUrl ?: ""
                Logger.log("play videoUrl ： $flvUrl")
                Logger.log("play coverUrl ： $imgUrl")
                ImageLoader.load(binding.video.posterImageView, imgUrl, false)
                binding.video.setUp(flvUrl, "", Jzvd.SCREEN_NORMAL)
                binding.video.setMediaInterface(JZMediaIjkLive::class.java)
                binding.video.startVideoAfterPreloading()
                binding.video.startVideo()
            }
            // Code 1000011 shows a cannot-connect message and 1000012 a timeout message. Any other
            // code, or null, shows an empty string.
            onError = { code: Int?, message: String? ->
                Logger.log(" live play -->> onError :$message")
                stateLayout?.showError(
                    when (code) {
                        1000011 -> "无法连接到服务器"
                        1000012 -> "网络连接超时"
                        else -> null
                    } ?: ""
                )
            }
            // Shows the message sent with the failure, or an empty string when there is none.
            onFailure = { _: Int?, message: String? ->
                Logger.log(" live play -->> onFailed :$message ")
                stateLayout?.showError(message ?: "")
            }
            observeResponse(this@JZLiveActivity, null)
        }

    }

    override fun onDestroy() {
        // The stop request is sent before the base class tears down.
        stopLive()
        super.onDestroy()
    }

    override fun onStop() {
        super.onStop()
        // Runs after super.onStop, so every stop of the screen also ends the voice session.
        stopLive()
    }

    /**
     * Extension that gives an arrow icon a touch listener with its angle and direction; it is
     * attached only when the channel supports pan/tilt.
     */
    @SuppressLint("ClickableViewAccessibility")
    fun ImageView.bindControlButton(degree: Int, controlMode: String) {
        setOnTouchListener(ArrowTouchListener(this@JZLiveActivity, degree, this, controlMode))
    }

    // Sends the stop-voice request for the current device
    fun stopLive() {
        // A local copy lets the compiler treat the view model as non-null inside the block.
        val model = viewModel
        if (model != null) {
            val request = RequestBuilder<Unit>()
            // The lambda uses the device id as it is at this moment, not as it may change later.
            val id = deviceId
            request.request = { voiceStop(id) }
            request.onSuccess = VoiceStopLogger
            // Runs in the view model scope and posts to unitLiveData, so the stop handlers set in
            // init run when audio was enabled.
            request.launch(model.viewModelScope, model.unitLiveData)
        }
        isRecording = false
    }
}
