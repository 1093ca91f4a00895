/*
 * Publishes the fetched date set as the selectedDates success state.
 */
package app.guard.vm

import app.coroutine.setStateSuccess

fun monthRecordsSuccess(viewModel: VideoPlaybackVM, ret: HashSet<String>) {
    viewModel.selectedDates.setStateSuccess(ret)
}
