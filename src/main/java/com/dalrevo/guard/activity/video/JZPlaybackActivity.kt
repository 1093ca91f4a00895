/*
 * Plays one recorded video from the url_video extra with the Exo media interface and shows the
 * url_cover image as its poster. getLayoutSource wraps the inflated root and its jz_video player
 * in VideoBinding, which init and createVideoPlayer then read. For this reason it must run before
 * either of them.
 */
package com.dalrevo.guard.activity.video

import android.view.View
import android.widget.LinearLayout
import app.base.BaseViewModel
import app.binding.VideoBinding
import app.ui.callback.BaseVideoActivity
import app.ui.glide.ImageLoader
import app.util.Logger
import cn.jzvd.Jzvd
import com.dalrevo.guard.R
import com.dalrevo.jzvd.JZMediaExo
import com.dalrevo.jzvd.ZccJZVideo

class JZPlaybackActivity : BaseVideoActivity<BaseViewModel>() {
    var videoUrl: String? = null
    var coverUrl: String? = null
    lateinit var binding: VideoBinding

    override fun getLayoutSource(): Any? {
        // activity_playback_jz: the video and the (hidden) info panel
        val root = layoutInflater.inflate(R.layout.activity_playback_jz, null, false)
        // The cast throws if the layout's root is not a LinearLayout.
        binding = VideoBinding(root as LinearLayout, root.findViewById<ZccJZVideo>(R.id.jz_video))
        return binding.root
    }

    override fun init(rootView: View) {
        videoUrl = intent?.extras?.getString("url_video")
        coverUrl = intent?.extras?.getString("url_cover")
        // A missing or empty URL leaves the player unconfigured, and only the header is hidden.
        if (!videoUrl.isNullOrEmpty()) {
            Logger.log("play videoUrl ： $videoUrl")
            Logger.log("play coverUrl ： $coverUrl")
            binding.video.setShowSpeed(true)
            ImageLoader.load(binding.video.posterImageView, coverUrl, false)
            binding.video.setUp(videoUrl, "", Jzvd.SCREEN_NORMAL)

            binding.video.setMediaInterface(JZMediaExo::class.java)
            // Unlike the live screen, only startVideoAfterPreloading is called here.
            binding.video.startVideoAfterPreloading()
        }
        findViewById<View>(R.id.include_layout).visibility = View.GONE
    }

    override fun createVideoPlayer(): Jzvd {
        return binding.video
    }

    /**
     * init makes no view-model calls, so the base view model is enough.
     */
    override fun getViewModelClass(): Class<BaseViewModel> {
        return BaseViewModel::class.java
    }

    override fun provideTitle(): Any {
        return "正在回放"
    }
}
