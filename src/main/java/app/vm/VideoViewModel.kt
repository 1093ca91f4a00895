/*
 * Sends pan-tilt commands, starts a device channel's live stream and starts a voice broadcast,
 * each through a RequestBuilder launched in viewModelScope. Stream answers are handed to
 * videoLiveData and broadcast answers to voiceCallData, while control outcomes are only logged.
 * Null device or channel ids become empty strings before they reach the API.
 */
package app.vm

import android.app.Application
import androidx.lifecycle.viewModelScope
import api.ApiClient
import app.base.BaseViewModel
import app.request.RequestBuilder
import app.request.ResponseLiveData
import app.util.CoroutineDelay
import app.util.Logger
import com.dalrevo.base.bean.ApiResponse
import com.dalrevo.guard.bean.VideoLiveBean
import com.dalrevo.guard.bean.VoiceCallBean

class VideoViewModel(application: Application) : BaseViewModel(application) {

    val videoLiveData = ResponseLiveData<VideoLiveBean>()

    val voiceCallData = ResponseLiveData<VoiceCallBean>()

    val unitLiveData = ResponseLiveData<Unit>()

    /**
     * Null ids are sent as empty strings rather than rejected. With [stopAfter], a movement is
     * followed by a stop once its request ends (a tapped arrow); a held arrow sends its own stop.
     */
    @JvmOverloads
    fun control(deviceId: String?, channelId: String?, command: String, stopAfter: Boolean = false) {
        Logger.log("control >>  command:$command   >> begin -------")
        // Launch is given null instead of a LiveData, so a control request feeds none of the
        // fields above; its callbacks only log.
        RequestBuilder<String>().apply {
            // The three 30s go unchanged to controlPtz with every command, stop included.
            requestFn = {
                ApiClient.getApi().controlPtz(deviceId ?: "", channelId ?: "", command, 30, 30, 30)
            }
            onSuccess = {
                Logger.log("control >>  command:$command   >>  onSuccess:$it")
            }
            onFailure = { code, msg ->
                Logger.log("control  >>  command:$command   >>   onFailed")
            }
            onError = { code, msg ->
                Logger.log("control >>  command:$command   >>  onError")
            }
            // For example, control(d, c, "left", true) completes and then calls control(d, c,
            // "stop"), which has stopAfter false and so adds no further stop. The "stop" check
            // also keeps control(d, c, "stop", true) from repeating itself.
            onComplete = {
                if (stopAfter && "stop" != command) {
                    Logger.log("control >>  command:$command   >>  onComplete:  --->  stop")
                    control(deviceId, channelId, "stop")
                }
            }
        }.launch(viewModelScope, null)
    }

    /**
     * 获取直播流
     */
    fun getVideo(deviceId: String?, channelId: String?) {

        val visitVideo: suspend () -> ApiResponse<VideoLiveBean> = {
            ApiClient.getApi().startPlay(deviceId ?: "", channelId ?: "")
        }

        val onSuccess: (VideoLiveBean?) -> Unit = {
            Logger.log(" getVideo success : $it")
        }

        val onFailure: (Int?, String?) -> Unit = { code, msg ->
            Logger.log("getVideo failed ： code = $code  msg: $msg")
        }

        val onException: (Int?, String?) -> Unit = { code, msg ->
            Logger.log("getVideo error :$msg")
        }

        val onCompletion: () -> Unit = {
            Logger.log("getVideo complete")
        }

        // Unlike control, this launch is given videoLiveData, and the callbacks set here only log.
        RequestBuilder<VideoLiveBean>().apply {
            requestFn = visitVideo
            this.onSuccess = onSuccess
            this.onFailure = onFailure
            this.onError = onException
            this.onComplete = onCompletion
        }.launch(viewModelScope, videoLiveData)
    }

    fun voiceStart(deviceId: String?) {
        // The CoroutineDelay.delay(500) call runs inside the request function, so the wait happens
        // in the launched coroutine before startBroadcast, not in the caller.
        val requestFn: suspend () -> ApiResponse<VoiceCallBean> = {
            CoroutineDelay.delay(500)
            ApiClient.getApi().startBroadcast(deviceId ?: "")
        }
        // Only onSuccess is set, and voiceCallData is handed to launch.
        RequestBuilder<VoiceCallBean>().apply {
            this.requestFn = requestFn
            this.onSuccess = {
                Logger.log("voiceStart   onSuccess  :" + it)
            }
        }.launch(viewModelScope, voiceCallData)
    }
}
