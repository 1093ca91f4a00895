/*
 * Plays a recorded video whose url arrives in the intent, with an optional cover image loaded over
 * the player. init reads the video and cover urls and starts playVideo only for a non-empty video
 * url; btnTest2 replaces the url with a fixed one and plays that. playVideo sets the path, loads
 * the cover when both the cover url and the view exist, starts the player and hides its play
 * button. Lifecycle callbacks forward pause, stop and destroy to the player. onResume restarts the
 * player on whatever path was last set.
 */
package com.dalrevo.guard.activity.video

import android.content.res.Configuration
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import base.BaseVideoActivity
import com.dalrevo.guard.R
import com.dalrevo.plplayer.ZccPLVideoViewRecord
import app.ui.glide.ImageLoader
import app.util.Logger
import app.view.onClick as setOnSingleClickListener
import app.vm.VideoViewModel
import databinding.ActivityPlaybackPlBinding

class PLPlaybackActivity : BaseVideoActivity<VideoViewModel>() {

    /**
     * Set from the intent or by btnTest2; after that it is only read for logging in onResume.
     */
    private var videoUrl: String? = null
    /**
     * Read once in init; when it is null, playVideo skips the cover.
     */
    private var coverUrl: String? = null
    private lateinit var binding: ActivityPlaybackPlBinding

    override fun createContentView(): View {
        val contentView = layoutInflater.inflate(R.layout.activity_playback_pl, null, false)
        // id tracks the view being looked up, so a failed lookup reports the first missing view by
        // name.
        var id = R.id.btn_test
        val btnTest = ViewBindings.findChildViewById<Button>(contentView, id)
        if (btnTest != null) {
            id = R.id.btn_test2
            val btnTest2 = ViewBindings.findChildViewById<Button>(contentView, id)
            if (btnTest2 != null) {
                id = R.id.tv_tips
                val tvTips = ViewBindings.findChildViewById<TextView>(contentView, id)
                if (tvTips != null) {
                    id = R.id.zcc_view
                    val zccView = ViewBindings.findChildViewById<ZccPLVideoViewRecord>(contentView, id)
                    if (zccView != null) {
                        binding = ActivityPlaybackPlBinding(
                            contentView as LinearLayout,
                            btnTest,
                            btnTest2,
                            tvTips,
                            zccView
                        )
                        return binding.root
                    }
                }
            }
        }
        // Reached only when one of the lookups returned null.
        val resourceName = contentView.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun title() = "正在回放"
    override fun presenterClass() = VideoViewModel::class.java

    override fun init(rootView: View) {
        videoUrl = intent?.extras?.getString("url_video")
        coverUrl = intent?.extras?.getString("url_cover")
        // With a missing or empty url nothing is played until btnTest2 supplies one.
        if (!videoUrl.isNullOrEmpty()) playVideo(videoUrl)

        binding.btnTest.setOnSingleClickListener { /* nothing */ }
        binding.btnTest2.setOnSingleClickListener {
            videoUrl =
                "https://video-host.example/f0bcc843caf8f687c9683e848dd819a61987bdd8.mp4"
            playVideo(videoUrl)
        }
    }

    /**
     * Hides both buttons and the header in fullscreen, then lets the view resize for the new
     * configuration.
     */
    override fun onFullscreenEnter(newConfig: Configuration?, isFullscreen: Boolean) {
        binding.btnTest.visibility = View.GONE
        binding.btnTest2.visibility = View.GONE
        header(View.GONE)
        binding.zccView.updateLayout(newConfig, isFullscreen)
    }

    override fun onFullscreenExit(newConfig: Configuration?, isFullscreen: Boolean) {
        binding.btnTest.visibility = View.VISIBLE
        binding.btnTest2.visibility = View.VISIBLE
        header(View.VISIBLE)
        binding.zccView.updateLayout(newConfig, isFullscreen)
    }

    fun playVideo(zccVideoUrl: String?) {
        Logger.log("play videoUrl ： $zccVideoUrl"); Logger.log("play coverUrl ： $coverUrl")
        val zccView = binding.zccView
        Logger.log("zccVideoUrl : $zccVideoUrl")
        zccView.videoView.setVideoPath(zccVideoUrl)
        zccView.videoView.setDisplayAspectRatio(2)
        Logger.log("seek  canSeekBackward = true")
        Logger.log("seek  canSeekForward = true")
        // A local copy lets the null check smart-cast the mutable property for the load call.
        val cover = coverUrl
        Logger.log("zccCoverUrl   : $cover")
        if (cover != null) {
            val coverView = zccView.coverImage
            if (coverView != null) {
                val context = coverView.context
                if (!ImageLoader.isDestroyed(context)) {
                    ImageLoader.load(coverView, cover, false)
                }
            }
        }
        Logger.log("ZccPLVideoView2  zccStart")
        zccView.videoView.start()
        // The play button is hidden right after start; onResume repeats the same pairing.
        zccView.applyPlayButtonVisibility(View.GONE)
    }

    override fun onDestroy() { super.onDestroy(); Logger.log("onDestroy"); Logger.log("ZccPLVideoView2  zccDestroy"); binding.zccView.videoView.destroy() }
    override fun onPause() { super.onPause(); Logger.log("onPause"); Logger.log("ZccPLVideoView2  zccPause"); binding.zccView.videoView.pause() }
    /**
     * Unlike the live screen, this does not set the path again; start resumes the player on the
     * path already set. On first launch it follows the start already made from init.
     */
    override fun onResume() { super.onResume(); Logger.log("onResume play url ： $videoUrl"); Logger.log("ZccPLVideoView2  zccStart"); binding.zccView.videoView.start(); binding.zccView.applyPlayButtonVisibility(View.GONE) }
    override fun onStop() { super.onStop(); Logger.log("onStop"); Logger.log("ZccPLVideoView2  zccStop"); binding.zccView.videoView.stop() }
}
