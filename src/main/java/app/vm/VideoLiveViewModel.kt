package app.vm

import android.app.Application
import app.base.BaseViewModel
import app.request.ResponseLiveData
import com.dalrevo.guard.bean.VideoLiveBean

/**
 * Holds a single live-stream response; this class issues no request.
 */
class VideoLiveViewModel(application: Application) : BaseViewModel(application) {

    val videoLiveData = ResponseLiveData<VideoLiveBean>()

}
