/*
 * Flow onCompletion handler for getVideo that logs a fixed line, whether the flow ended normally
 * or with a cause.
 */
package app.vm

import app.util.Logger
import com.dalrevo.guard.bean.VideoLiveBean
import kotlinx.coroutines.flow.FlowCollector

class GetVideoOnCompletionCoroutine : suspend (FlowCollector<VideoLiveBean?>, Throwable?) -> Unit {
    override suspend fun invoke(collector: FlowCollector<VideoLiveBean?>, cause: Throwable?) {
        Logger.log(" getVideo --->>  onCompletion")
    }
}
