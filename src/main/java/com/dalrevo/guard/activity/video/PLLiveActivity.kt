/*
 * Shows a live stream for one device channel, with optional pan/tilt and mic controls and buttons
 * that open recorded playback. createContentView inflates and binds the layout. init reads the ids
 * and flags from the intent and wires the controls. If the device is marked online, it asks the
 * view model for the stream; the success callback stores the media server id and flv url and
 * starts playback through playUrl. Pause, stop and destroy are forwarded to the player, and
 * onResume calls playUrl again with the stored url, which stays null until the view model has
 * answered.
 */
package com.dalrevo.guard.activity.video

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import base.BaseVideoActivity
import com.dalrevo.base.activity.BaseCommonActivity
import com.dalrevo.guard.R
import com.dalrevo.guard.bean.VideoLiveBean
import com.dalrevo.plplayer.ZccPLVideoViewLive
import com.dalrevo.ui.CustomButton3
import app.guard.MonthRecordDialog
import app.guard.PlaybackListFragment
import app.toast.AppState
import app.ui.glide.ImageLoader
import app.util.Logger
import app.view.onClick as setOnSingleClickListener
import app.vm.VideoViewModel
import databinding.ActivityLivePlBinding

class PLLiveActivity : BaseVideoActivity<VideoViewModel>() {

    /**
     * Read from the intent in init; sent with every control command and copied into idBundle.
     */
    private var deviceId: String? = null
    private var channelId: String? = null
    /**
     * Only decides whether the control panel is shown; the buttons are wired either way.
     */
    private var hasPtz: Boolean = false

    private lateinit var binding: ActivityLivePlBinding
    /**
     * Set only by the stream success callback, so a resume before the first response passes null
     * to playUrl.
     */
    private var flvUrl: String? = null
    /**
     * Taken from the same response and forwarded only through idBundle.
     */
    private var mediaServerId: String? = null

    override fun createContentView(): View {
        // Inflated with no parent, so the layout's own root becomes the content view.
        val contentView = layoutInflater.inflate(R.layout.activity_live_pl, null, false)
        // id always holds the view currently being looked up. When a lookup fails, the error names
        // that view: if btn_month is found but btn_today is not, id is R.id.btn_today when control
        // reaches the throw.
        var id = R.id.btn_month
        val btnMonth = ViewBindings.findChildViewById<CustomButton3>(contentView, id)
        if (btnMonth != null) {
            id = R.id.btn_today
            val btnToday = ViewBindings.findChildViewById<CustomButton3>(contentView, id)
            if (btnToday != null) {
                id = R.id.control_down
                val controlDown = ViewBindings.findChildViewById<ImageView>(contentView, id)
                if (controlDown != null) {
                    id = R.id.control_left
                    val controlLeft = ViewBindings.findChildViewById<ImageView>(contentView, id)
                    if (controlLeft != null) {
                        id = R.id.control_mic
                        val controlMic = ViewBindings.findChildViewById<ImageView>(contentView, id)
                        if (controlMic != null) {
                            id = R.id.control_right
                            val controlRight = ViewBindings.findChildViewById<ImageView>(contentView, id)
                            if (controlRight != null) {
                                id = R.id.control_up
                                val controlUp = ViewBindings.findChildViewById<ImageView>(contentView, id)
                                if (controlUp != null) {
                                    id = R.id.layout_ptz
                                    val layoutPtz = ViewBindings.findChildViewById<ConstraintLayout>(contentView, id)
                                    if (layoutPtz != null) {
                                        id = R.id.zcc_view
                                        val zccView = ViewBindings.findChildViewById<ZccPLVideoViewLive>(contentView, id)
                                        if (zccView != null) {
                                            // The layout root must be a LinearLayout, or this cast
                                            // throws ClassCastException.
                                            binding = ActivityLivePlBinding(
                                                contentView as LinearLayout, btnMonth, btnToday, controlDown,
                                                controlLeft, controlMic, controlRight, controlUp, layoutPtz, zccView
                                            )
                                            return binding.root
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups above returned null.
        val resourceName = contentView.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun title() = "正在播放"

    override fun presenterClass() = VideoViewModel::class.java

    override fun init(rootView: View) {
        // Each button sends its type string through sendCommand, which reads deviceId and
        // channelId at click time rather than when the listener was set.
        binding.controlMic.setOnSingleClickListener { sendCommand(this, "mic") }
        binding.controlUp.setOnSingleClickListener { sendCommand(this, "up") }
        binding.controlDown.setOnSingleClickListener { sendCommand(this, "down") }
        binding.controlLeft.setOnSingleClickListener { sendCommand(this, "left") }
        binding.controlRight.setOnSingleClickListener { sendCommand(this, "right") }
        // Missing extras leave both ids null; they are passed on unchanged to the view model, the
        // playback screen and the calendar dialog.
        deviceId = intent?.extras?.getString("device_id")
        channelId = intent?.extras?.getString("channel_id")
        // A missing key gives false, and null extras fall back to false through the elvis
        // operator.
        hasPtz = intent?.extras?.getBoolean("ptz") ?: false
        binding.layoutPtz.visibility = if (hasPtz) View.VISIBLE else View.GONE
        // The stream request and the day/month buttons are only set up for an online device;
        // offline, the player never receives a url from the view model.
        val online = intent?.extras?.getBoolean("is_online") ?: false
        if (online) {
            // A null response is ignored; otherwise the ids and url are stored for idBundle and
            // onResume before playback starts.
            viewModel?.videoLiveData?.onSuccess = { videoLive: VideoLiveBean? ->
                videoLive?.apply {
                    // Inside apply, the bare mediaServerId resolves to the bean's property, so the
                    // qualified receiver is what writes the activity's field.
                    this@PLLiveActivity.mediaServerId = mediaServerId
                    flvUrl = flv
                    playUrl(flvUrl)
                }
            }
            viewModel?.videoLiveData?.observeResponse(this, null)
            binding.btnToday.setOnSingleClickListener {
                BaseCommonActivity.startHost(this@PLLiveActivity, PlaybackListFragment::class.java, idBundle())
            }
            binding.btnMonth.setOnSingleClickListener {
                MonthRecordDialog().apply { arguments = idBundle() }.showDialog(supportFragmentManager)
            }
            viewModel?.getVideo(deviceId, channelId)
        } else {
            // Skips the toast when the activity is already closing.
            if (!isFinishing) {
                Toast.makeText(this, "设备已离线", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Hides the day/month buttons and the header so the player can take the screen, then lets the
     * view resize for the new configuration.
     */
    override fun onFullscreenEnter(newConfig: Configuration?, isFullscreen: Boolean) {
        binding.btnToday.visibility = View.GONE
        binding.btnMonth.visibility = View.GONE
        header(View.GONE)
        binding.zccView.updateLayout(newConfig, isFullscreen)
    }

    override fun onFullscreenExit(newConfig: Configuration?, isFullscreen: Boolean) {
        binding.btnToday.visibility = View.VISIBLE
        binding.btnMonth.visibility = View.VISIBLE
        header(View.VISIBLE)
        binding.zccView.updateLayout(newConfig, isFullscreen)
    }

    fun playUrl(zccVideoUrl: String?) {
        Logger.log("play ############## url ： $zccVideoUrl")

        // Local copies let the null checks smart-cast both ids to String for coverUrl.
        val device = deviceId
        val channel = channelId
        var zccCoverUrl = ""
        // the channel snapshot is only known when both ids are present
        if (!device.isNullOrEmpty() && !channel.isNullOrEmpty()) {
            zccCoverUrl = AppState.coverUrl(device, channel)
        }

        val zccView = binding.zccView
        Logger.log("zccVideoUrl : $zccVideoUrl")
        zccView.videoView.setVideoPath(zccVideoUrl)
        zccView.videoView.setDisplayAspectRatio(2)
        // When the stream ends, the cover image is shown again over the player.
        zccView.videoView.setOnCompletionListener { zccView.coverImage?.visibility = View.VISIBLE }
        // The loading indicator stays until the player reports it is prepared.
        zccView.videoView.setOnPreparedListener { ZccPLVideoViewLive.setLoadingVisibility(zccView, View.GONE) }

        Logger.log("zccCoverUrl  url : $zccCoverUrl")
        val coverView = zccView.coverImage
        if (coverView != null) {
            Logger.log("zccCoverUrl  222 ")
            val context = coverView.context
            // Skips the image load if the view's context is already destroyed.
            if (!ImageLoader.isDestroyed(context)) {
                Logger.log("zccCoverUrl  333 ")
                ImageLoader.load(coverView, zccCoverUrl, false)
            }
        }

        Logger.log("ZccPLVideoView2  zccStart")
        zccView.videoView.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger.log("onDestroy")
        Logger.log("ZccPLVideoView2  zccDestroy")
        // The player is released after super.onDestroy; no playback calls follow this.
        binding.zccView.videoView.destroy()
    }

    override fun onPause() {
        super.onPause()
        Logger.log("onPause")
        Logger.log("ZccPLVideoView2  zccPause")
        binding.zccView.videoView.pause()
    }

    override fun onResume() {
        super.onResume()
        Logger.log("onResume play url ： $flvUrl")
        // Each resume sets the path again, reloads the cover and restarts from the start of the
        // stream instead of resuming the paused player.
        playUrl(flvUrl)
    }

    override fun onStop() {
        super.onStop()
        Logger.log("onStop")
        Logger.log("ZccPLVideoView2  zccStop")
        binding.zccView.videoView.stop()
    }

    /** The ids the playback list and the month dialog read. */
    private fun idBundle() = Bundle().apply {
        putString("media_server_id", mediaServerId)
        putString("device_id", deviceId)
        putString("channel_id", channelId)
    }

    companion object {
        @JvmStatic
        fun sendCommand(activity: PLLiveActivity, type: String) {
            activity.viewModel?.control(activity.deviceId, activity.channelId, type, true)
        }
    }
}
