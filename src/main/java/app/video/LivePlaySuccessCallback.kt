/*
 * Runs when live play succeeds: it switches the state layout to content, stores the returned flv
 * URL on the activity and starts playing it.
 */
package app.video

import app.util.Logger
import cn.jzvd.Jzvd
import com.dalrevo.guard.bean.VideoLiveBean
import com.dalrevo.guard.test.JZLiveActivity4Test
import com.dalrevo.jzvd.useless.JZMediaIjkLive3

internal class LivePlaySuccessCallback(
    private val activity: JZLiveActivity4Test,
    deviceId: String?,
    channelId: String?
) :
    ((VideoLiveBean?) -> Unit) {


    override fun invoke(bean: VideoLiveBean?) {
        activity.stateLayout?.showContent()
        // currentTitle holds the stream URL and is then passed to setUp as the source. A null bean
        // leaves it null.
        activity.currentTitle = bean?.flv
        Logger.log("play videoUrl ： " + activity.currentTitle)
        activity.binding.video.apply {
            setUp(
                activity.currentTitle,
                "",
                Jzvd.SCREEN_NORMAL
            )
            // The media interface is chosen after setUp and before playback starts, so the player
            // uses it for this stream.
            setMediaInterface(JZMediaIjkLive3::class.java)
            startVideoAfterPreloading()
            startVideo()
        }
    }

}
