package app.vm

import app.coroutine.setStateSuccess
import app.util.Logger
import com.dalrevo.guard.bean.VideoLiveBean

/**
 * 获取播放地址信息后执行的动作
 */
class GetVideoResultAction(private val vm: VideoLiveViewModel) : (VideoLiveBean?) -> Unit {
  override fun invoke(videoLive: VideoLiveBean?) {
    Logger.log("getVideo --->> :$videoLive")
    // Set, not posted: the flow collects on the main thread, and posted values of several channels
    // arriving in one main-loop turn would be merged into the last one. A null videoLive is still
    // a success, so observers must handle null.
    vm.videoLiveData.setStateSuccess(videoLive)
  }
}
