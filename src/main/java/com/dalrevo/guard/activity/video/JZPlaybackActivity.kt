package com.dalrevo.guard.activity.video

import android.view.View
import cn.jzvd.Jzvd
import com.dalrevo.jzvd.JZMediaExo
import databinding.ActivityPlaybackJzBinding
import mvp.BaseMvpActivity
import replay.PlaybackPresenter
import util.ImageLoader
import util.TimeFormatter

/**
 * Plays one recorded clip taken from the "url_video" and "url_cover" extras.
 */
class JZPlaybackActivity : BaseMvpActivity<PlaybackPresenter>() {
    var videoUrl: String? = null
    var coverUrl: String? = null
    lateinit var binding: ActivityPlaybackJzBinding

    public override fun createContentView(): Any? {
        binding = ActivityPlaybackJzBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun init(rootView: View) {
        videoUrl = intent?.extras?.getString("url_video")
        coverUrl = intent?.extras?.getString("url_cover")
        // With no video URL the player is never set up, but the info panel is still hidden.
        if (!videoUrl.isNullOrEmpty()) {
            TimeFormatter.log("play videoUrl ： $videoUrl")
            TimeFormatter.log("play coverUrl ： $coverUrl")
            // Playback shows a speed control and uses the Exo media interface; the live screen
            // uses Ijk.
            binding.jzVideo.setShowSpeed(true)
            ImageLoader.load(binding.jzVideo.posterImageView, coverUrl, false)
            binding.jzVideo.setUp(videoUrl, "", Jzvd.SCREEN_NORMAL)

            binding.jzVideo.setMediaInterface(JZMediaExo::class.java)
            binding.jzVideo.startVideoAfterPreloading()
        }
        binding.layoutInfo.visibility = View.GONE
    }

    override fun getVideoPlayer(): Jzvd {
        return binding.jzVideo
    }

    override fun getPresenterClass(): Class<PlaybackPresenter> {
        return PlaybackPresenter::class.java
    }

    override fun getPageTitle(): Any {
        return "正在回放"
    }
}
