package app.guard.vm

import app.coroutine.setStateError
import app.util.Logger
import kotlinx.coroutines.flow.FlowCollector

class VideoPlaybackExceptionHandler constructor(
    private val viewModel: VideoPlaybackVM
) : suspend FlowCollector<*>.(Throwable?) -> Unit {
    /**
     * The throwable is ignored; the error state always carries code -1 and a fixed message.
     */
    override suspend fun invoke(collector: FlowCollector<*>, p2: Throwable?) {
        // 显示错误状态
        Logger.log("vkkkk getData exception")
        viewModel.scrollResult.setStateError(apiErrorCode = -1, apiErrorMsg = "请求失败")
    }
}
