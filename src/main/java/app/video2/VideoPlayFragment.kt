/*
 * Plays live video for one channel: the ChannelBean from the arguments supplies the device and
 * channel ids. An offline channel ends in an error state. Otherwise callbacks are attached to the
 * view model's videoLiveData before getVideo runs, and a successful result loads a cover image and
 * plays the flv URL. The same URL plays in both the Jzvd-based player and a plain VideoView. The
 * binding built in getLayoutSource must exist before onFirstShow runs, because the success
 * callback uses it.
 */
package app.video2

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.VideoView
import androidx.viewbinding.ViewBindings
import app.base.BaseVmPageFragment
import app.binding.PlaybackRecyclerBinding
import app.ui.glide.ImageLoader
import app.toast.AppState
import app.ui.callback.BaseVideoActivity
import app.util.Logger
import app.vm.VideoViewModel
import cn.jzvd.Jzvd
import com.dalrevo.guard.R
import com.dalrevo.guard.bean.ChannelBean
import com.dalrevo.guard.ui.ZccPlaybackVideo
import com.dalrevo.jzvd.JZMediaIjkLive

class VideoPlayFragment : BaseVmPageFragment<VideoViewModel>() {
    var deviceId: String? = null
    var channelId: String? = null
    var videoUrl: String? = null
    var channelBean: ChannelBean? = null
    lateinit var binding: PlaybackRecyclerBinding
    override fun getViewModelClass(): Class<VideoViewModel>? {
        return VideoViewModel::class.java
    }

    override fun getLayoutSource(): Any? {
        val view = layoutInflater.inflate(R.layout.fragment_test_video, null, false)
        // id is updated before each lookup, so the NullPointerException names the first required
        // view that is missing.
        var id = R.id.jz_video
        val jzVideo = ViewBindings.findChildViewById<ZccPlaybackVideo>(view, R.id.jz_video)
        if (jzVideo != null) {
            id = R.id.video_view
            val videoView = ViewBindings.findChildViewById<VideoView>(view, R.id.video_view)
            if (videoView != null) {
                // The cast requires a LinearLayout root view.
                binding = PlaybackRecyclerBinding(view as LinearLayout, jzVideo, videoView)
                return binding.root
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onFirstShow(view: View) {
        channelBean = arguments?.getParcelable("channel_bean")
        deviceId = channelBean?.deviceId
        channelId = channelBean?.channelId
        // Inside a BaseVideoActivity the include_layout container is hidden.
        if (activity is BaseVideoActivity<*>) {
            // The container is looked up in this fragment's own view, and findViewById may return
            // null, so the lookup is null-safe.
            val flVideo = view?.findViewById<View>(R.id.include_layout)
            flVideo?.visibility = View.GONE
        }

        // Only online == 0 counts as offline. A null channelBean falls through, and getVideo is
        // then called with null ids.
        val channelDeviceBean : ChannelBean? = channelBean
        // 未在线
        if (channelDeviceBean != null && channelDeviceBean.online == 0) {
            stateLayout?.showError("设备已离线")
            return
        }

        // 播放通道 实时视频
        viewModel?.videoLiveData?.apply {
            // The flv field of the response becomes videoUrl. The cover comes from AppState using
            // the same device and channel ids. Both players receive that one URL, and the Jzvd
            // player is switched to JZMediaIjkLive before it starts.
            onSuccess = { data ->
                stateLayout?.showContent()
                videoUrl = data?.flv
                val coverUrl = AppState.coverUrl(deviceId, channelId)

                Logger.debug("play videoUrl ： $videoUrl")
                Logger.debug("play coverUrl ： $coverUrl")

                val posterImageView: ImageView = binding.playbackVideo.posterImageView
                ImageLoader.load(
                    posterImageView.context,
                    coverUrl,
                    posterImageView,
                    false
                )
                // 播放组件
                binding.playbackVideo.setUp(
                    videoUrl,
                    "",
                    Jzvd.SCREEN_NORMAL
                );
                binding.playbackVideo.setMediaInterface(JZMediaIjkLive::class.java)

                binding.playbackVideo.startVideoAfterPreloading()
                binding.playbackVideo.startVideo()


                binding.videoView.setVideoPath(videoUrl)
                binding.videoView.start()
            }
            // Only codes 1000011 and 1000012 map to fixed messages. Any other code, and the msg
            // argument, produce an error view with an empty string.
            onError = { code: Int?, msg: String? ->
                val errMsg = when (code) {
                    1000011 -> "无法连接到服务器"
                    1000012 -> "网络连接超时"
                    else -> null
                }
                stateLayout?.showError(errMsg.orEmpty())
            }
            // A failure shows the server message, or an empty string when it is null.
            onFailure = { code: Int?, msg: String? ->
                stateLayout?.showError(msg.orEmpty())
            }
            // Observation is registered before the request at the end of this method, so the first
            // response reaches these callbacks.
            observeResponse(this@VideoPlayFragment, null)
        }
        // Loading stays visible until the success callback calls showContent or an error callback
        // replaces it.
        stateLayout?.showLoading()
        viewModel?.getVideo(deviceId, channelId)
    }


}
