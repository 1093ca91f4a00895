/*
 * Takes the mapped TimeScrollResult and, when records exist, asks the view model to select the
 * alarm nearest the first record's startSecond. It then publishes the result as the success state
 * of scrollResult.
 */
package app.guard.vm

import app.coroutine.setStateSuccess
import com.dalrevo.guard.bean.playback.TimeScrollResult

class VideoPlaybackResultConsumer constructor(
    private val viewModel: VideoPlaybackVM
) : suspend (TimeScrollResult) -> Unit {
    override suspend fun invoke(it: TimeScrollResult) {
        val nearTimeBean = it.recordList?.firstOrNull()
        if (nearTimeBean != null) {
            viewModel.selectNearestAlarm(nearTimeBean.startSecond)
        }
        viewModel.scrollResult.setStateSuccess(it)
    }
}
