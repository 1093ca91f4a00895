package app.guard.vm

import apiutil.ApiUtils
import app.util.Logger
import kotlinx.coroutines.flow.FlowCollector

class VideoPlaybackExceptionHandler constructor(
    private val viewModel: VideoPlaybackVM
) : suspend (FlowCollector<*>, Throwable?) -> Unit {
    /**
     * The throwable is mapped to its error code (cannot connect, timeout, ...) on scrollResult.
     */
    override suspend fun invoke(collector: FlowCollector<*>, cause: Throwable?) {
        // 显示错误状态
        Logger.log("vkkkk getData exception")
        ApiUtils.handleException(cause, null, null, viewModel.scrollResult)
    }
}
