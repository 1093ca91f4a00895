package app.guard.vm

import app.coroutine.setStateLoading
import app.util.Logger
import kotlinx.coroutines.flow.FlowCollector

class VideoPlaybackCompletionHandler constructor(
    private val viewModel: VideoPlaybackVM,
    private val startTime: Long
) : suspend FlowCollector<*>.(Throwable?) -> Unit {
    /**
     * Sets the loading state whatever p2 holds, then logs milliseconds elapsed since startTime.
     */
    override suspend fun invoke(collector: FlowCollector<*>, p2: Throwable?) {
        viewModel.scrollResult.setStateLoading()
        Logger.log("vkkkk getData total time = " + (System.currentTimeMillis() - startTime))
    }
}
