/*
 * Gives a live stream's flv address to the first player in the activity's videoViews whose tag is
 * null, then sets that player's source and opens it.
 */
package app.ui.callback

import app.util.Logger
import com.dalrevo.guard.activity.MultiVideoActivity
import com.dalrevo.guard.bean.VideoLiveBean

class MultiVideoSourceAction(private val activity: MultiVideoActivity) :
    (VideoLiveBean?) -> Unit {
    override fun invoke(bean: VideoLiveBean?) {
        Logger.print(" setDataSource :${bean?.flv} ")
        for (vp in activity.videoViews) {
            // A non-null tag marks a view as taken; if every view is tagged, the stream is
            // dropped, and a null flv leaves the tag null so the same view is picked next time.
            if (vp.tag == null) {
                vp.tag = bean?.flv
                vp.setDataSource(bean?.flv)
                vp.openVideo()
                break
            }
        }
    }
}
