package app.guard

import app.toast.BuildConfig
import com.dalrevo.guard.bean.RecordBean
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps each URL to exactly one RecordBean, even when the name cannot be parsed.
 */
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
        val mFileName = playbackUrl.replace("$datePath/", "")
        var array: List<String>? = null
        array = mFileName.split("-")
        // With fewer than three parts, startTime and endTime stay unset.
        if (!array.isEmpty() && 3 <= array.size) {
            var startTimeTemp: String? = null
            startTimeTemp = array.get(0)
            var endTimeTemp: String? = null
            endTimeTemp = array.get(1)
            record.startTime = startTimeTemp
            record.endTime = endTimeTemp
        }
        record.app = app
        record.coverUrl = BuildConfig.coverUrl(deviceId, channelId)
        collector.emit(record)
    }
}
