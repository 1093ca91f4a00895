/*
 * Plays the returned flv URL in the activity's video view. When the bean is null, the path given
 * is null.
 */
package app.video

import com.dalrevo.guard.bean.VideoLiveBean
import com.dalrevo.guard.test.TestVideoActivity

internal class VideoPreparedCallback(private val activity: TestVideoActivity) :
    ((VideoLiveBean?) -> Unit) {

    override fun invoke(bean: VideoLiveBean?) {
        activity.binding.videoView.apply {
            setVideoPath(bean?.flv)
            start()
        }
    }
}
