/*
 * Logs the failure and sets selectedDates on the playback view model to error state, with code -1
 * and a request-failed message.
 */
package app.guard.vm

import app.coroutine.setStateError
import app.util.Logger

fun monthRecordsError(viewModel: VideoPlaybackVM) {
    Logger.log("getMonthRecords exception")
    viewModel.selectedDates.setStateError(-1, "请求失败")
}
