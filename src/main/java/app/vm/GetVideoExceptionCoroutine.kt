/*
 * Flow catch handler for getVideo that logs a fixed line, ignores the cause and emits nothing.
 */
package app.vm

import app.util.Logger
import com.dalrevo.guard.bean.VideoLiveBean
import kotlinx.coroutines.flow.FlowCollector

class GetVideoExceptionCoroutine : suspend (FlowCollector<VideoLiveBean?>, Throwable?) -> Unit {
    override suspend fun invoke(collector: FlowCollector<VideoLiveBean?>, cause: Throwable?) {
        Logger.log(" getVideo --->>  Exception ")
    }
}
