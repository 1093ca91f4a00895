package app.guard.vm

import app.coroutine.setStateSuccess

fun monthRecordsSuccess(viewModel: VideoPlaybackVM, ret: HashSet<*>) {
    // Publishes the set as given; its element type is not checked here.
    viewModel.selectedDates.setStateSuccess(ret)
}
