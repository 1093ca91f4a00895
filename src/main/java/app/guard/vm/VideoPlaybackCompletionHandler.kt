package app.guard.vm

import app.coroutine.setStateComplete
import app.util.Logger
import kotlinx.coroutines.flow.FlowCollector

class VideoPlaybackCompletionHandler constructor(
    private val viewModel: VideoPlaybackVM,
    private val startTime: Long
) : suspend (FlowCollector<*>, Throwable?) -> Unit {
    /**
     * Ends the request state (closes the loading) whatever p2 holds, then logs milliseconds elapsed since startTime.
     */
    override suspend fun invoke(collector: FlowCollector<*>, p2: Throwable?) {
        viewModel.scrollResult.setStateComplete()
        Logger.log("vkkkk getData total time = " + (System.currentTimeMillis() - startTime))
    }
}
