package app.vm

import app.coroutine.postStateSuccess
import app.util.Logger
import com.dalrevo.guard.bean.VideoLiveBean

/**
 * 获取播放地址信息后执行的动作
 */
class GetVideoResultAction(private val vm: VideoLiveViewModel) : (VideoLiveBean?) -> Unit {
  override fun invoke(videoLive: VideoLiveBean?) {
    Logger.log("getVideo --->> :$videoLive")
    // A null videoLive is still posted as success, so observers must handle null.
    vm.videoLiveData.postStateSuccess(videoLive)
  }
}
