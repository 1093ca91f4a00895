package app.vm

import android.app.Application
import androidx.lifecycle.viewModelScope
import app.base.BaseViewModel
import app.request.ResponseLiveData
import com.dalrevo.guard.bean.ChannelBean
import com.dalrevo.guard.bean.VideoLiveBean
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart

/**
 * Holds the live-stream responses of the multi-video screen, one posted per channel.
 */
class VideoLiveViewModel(application: Application) : BaseViewModel(application) {

    @JvmField
    val videoLiveData = ResponseLiveData<VideoLiveBean>()

    /**
     * Asks for each channel's stream in turn (getVideoFlow) and posts every answer to
     * videoLiveData; runs in the view model's scope.
     */
    fun getVideos(channels: Collection<ChannelBean>) {
        channels.asFlow()
            .flatMapConcat { getVideoFlow(it) }
            .onEach { GetVideoResultAction(this)(it) }
            .onStart { GetVideoStartAction(this) }
            .onCompletion(GetVideoOnCompletionCoroutine())
            .catch(GetVideoExceptionCoroutine())
            .launchIn(viewModelScope)
    }
}
