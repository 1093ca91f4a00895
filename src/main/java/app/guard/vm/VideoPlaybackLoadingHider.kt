/*
 * Flow callback that sets the view model's scrollResult to the empty state and does not use the
 * collector it receives.
 */
package app.guard.vm

import app.coroutine.setStateEmpty
import kotlinx.coroutines.flow.FlowCollector

class VideoPlaybackLoadingHider constructor(
    private val viewModel: VideoPlaybackVM
) : suspend (FlowCollector<*>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<*>) {
        viewModel.scrollResult.setStateEmpty()
    }
}
