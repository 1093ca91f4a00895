/*
 * Plays a recorded video from a URL in the intent through the Exo media interface, and can seek to
 * a start position. getLayoutSource inflates the layout by hand and builds VideoBinding, so init
 * relies on it having run first. A missing include or video view throws instead of returning a
 * layout.
 */
package com.dalrevo.guard.useless

import android.graphics.Bitmap
import android.view.View
import android.widget.LinearLayout
import androidx.viewbinding.ViewBindings
import cn.jzvd.Jzvd
import com.dalrevo.guard.R
import com.dalrevo.jzvd.JZMediaExo
import com.dalrevo.jzvd.ZccJZVideo
import app.binding.TestStatusBinding
import app.binding.VideoBinding
import app.ui.glide.ImageLoader
import app.base.BaseViewModel
import app.ui.callback.BaseVideoActivity
import app.util.Logger

class JZPlaybackActivity : BaseVideoActivity<BaseViewModel>() {
    private var videoUrl: String? = null
    private var coverUrl: String? = null
    var seekPosition: Int = 0
    lateinit var binding: VideoBinding

    override fun getLayoutSource(): Any {
        val viewRoot = layoutInflater.inflate(R.layout.activity_playback_jz, null, false)
        // Starts as the include's id and switches to jz_video once the include is found, so the
        // exception names the first view that is missing.
        var missingId = R.id.include_layout
        val includeView = ViewBindings.findChildViewById<View>(viewRoot, R.id.include_layout)
        if (includeView != null) {
            // Called only for its side effect of checking the include; the returned binding is not
            // kept.
            TestStatusBinding.bind(includeView)
            val video = ViewBindings.findChildViewById<ZccJZVideo>(viewRoot, R.id.jz_video)
            if (video != null) {
                // Assumes the inflated root is a LinearLayout; any other root type fails the cast.
                val layout = viewRoot as LinearLayout
                binding = VideoBinding(layout, video)
                return layout
            }
            missingId = R.id.jz_video
        }
        val resourceName = viewRoot.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun init(rootView: View) {
        videoUrl = intent?.extras?.getString("url_video")
        coverUrl = intent?.extras?.getString("url_cover")
        // Bundle.getInt already returns 0 for an absent key, so the default constant only applies
        // when the extras are null.
        seekPosition = intent?.extras?.getInt("seek_position") ?: DEFAULT_SEEK_POSITION

        // A null or empty URL skips player setup, but the screenshot hook and the hidden include
        // below still apply.
        if (videoUrl?.isNotEmpty() == true) {
            Logger.log("play videoUrl ： $videoUrl")
            Logger.log("play coverUrl ： $coverUrl")

            binding.video.setShowSpeed(true)
            val posterImageView = binding.video.posterImageView
            ImageLoader.load(posterImageView.context, coverUrl, posterImageView, false)
            binding.video.setUp(videoUrl, "", Jzvd.SCREEN_NORMAL)
            binding.video.setMediaInterface(JZMediaExo::class.java)
            binding.video.startVideoAfterPreloading()
            if (seekPosition > 0) {
                // The seek is posted 200 ms after preloading starts and only happens for positive
                // positions.
                binding.video.postDelayed({ binding.video.seekTo(seekPosition.toLong()) }, 200L)
            }
        }
        binding.video.setScreenShot(true, object : ZccJZVideo.OnScreenShotListener {
            override fun onShot(bitmap: Bitmap) {
                saveBitmap(bitmap)
            }
        })
        findViewById<View>(R.id.include_layout)?.visibility = View.GONE
    }

    override fun getViewModelClass(): Class<BaseViewModel> = BaseViewModel::class.java

    override fun provideTitle(): Any = "正在回放"

    override fun createVideoPlayer(): Jzvd = binding.video

    companion object {
        const val DEFAULT_SEEK_POSITION = 0
    }
}
