package app.guard.vm

import app.coroutine.setStateComplete
import app.util.Logger
import kotlinx.coroutines.flow.FlowCollector

class VideoPlaybackCompletionHandler constructor(
    private val viewModel: VideoPlaybackVM,
    private val startTime: Long
) : suspend (FlowCollector<*>, Throwable?) -> Unit {
    /**
     * Ends the request state (closes the loading) whatever cause holds, then logs milliseconds elapsed since startTime.
     */
    override suspend fun invoke(collector: FlowCollector<*>, cause: Throwable?) {
        viewModel.scrollResult.setStateComplete()
        Logger.log("vkkkk getData total time = " + (System.currentTimeMillis() - startTime))
    }
}
