/*
 * Maps each recording path to a RecordBean and forwards it downstream. The path becomes the
 * playback URL, and the app and a cover for the device and channel are set on the bean.
 */
package app.guard

import app.toast.AppState
import com.dalrevo.guard.bean.RecordBean
import kotlinx.coroutines.flow.FlowCollector

class RecordMapCollector(
    private val collector: FlowCollector<RecordBean>,
    private val datePath: String,
    private val app: String,
    private val deviceId: String?,
    private val channelId: String?
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        val playbackUrl = value
        val record = RecordBean()
        record.playbackUrl = playbackUrl
        // File names look like "<start>-<end>-...", relative to the day folder
        val fileName = playbackUrl.replace("$datePath/", "")
        val array = fileName.split("-")
        // Fewer than three dash-separated parts leave both times unset. For "<datePath>/a-b-c",
        // start is a and end is b.
        if (!array.isEmpty() && 3 <= array.size) {
            record.startTime = array.get(0)
            record.endTime = array.get(1)
        }
        record.app = app
        record.coverUrl = AppState.coverUrl(deviceId, channelId)
        collector.emit(record)
    }
}
