/*
 * Turns a flow of record name strings for one device channel and date into RecordBean items with
 * playback and cover URLs. Collecting it collects source and passes each value through
 * PlaybackRecordCollector, which builds the bean and forwards it downstream.
 */
package app.guard

import android.os.Parcelable
import com.tencent.mmkv.MMKV
import com.dalrevo.guard.bean.RecordBean
import com.dalrevo.guard.bean.ServerBean
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.toast.AppState

class PlaybackDayRepository :
    Flow<RecordBean> {
    val source: Flow<Any?>
    val deviceId: String
    val channelId: String
    val date: String
    val app = "rtp"

    constructor(source: Flow<Any?>, deviceId: String, channelId: String, date: String) {
        this.source = source
        this.deviceId = deviceId
        this.channelId = channelId
        this.date = date
    }

    override suspend fun collect(collector: FlowCollector<RecordBean>) {
        source.collect(PlaybackRecordCollector(collector, app, deviceId, channelId, date))
    }

    // Maps each record string of the source to a RecordBean with playback and cover URLs.
    class PlaybackRecordCollector(
        val collector: FlowCollector<RecordBean>,
        val app: String,
        val deviceId: String,
        val channelId: String,
        val date: String
    ) : FlowCollector<Any?> {
        override suspend fun emit(value: Any?) {
            // A null or non-String value fails this cast.
            val recordStr = value as String
            val bean = RecordBean()
            // The server entry is read from MMKV for every value; a decode failure is printed and
            // treated as no server.
            val parcelable: Parcelable? = try {
                MMKV.defaultMMKV().decodeParcelable("server", ServerBean::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            // With host h, device d, channel c, date x and record r, the URL is h/rtp/d_c/x/r;
            // with no stored server it starts with the slash.
            val serverBean = parcelable as ServerBean?
            bean.playbackUrl =
                (serverBean?.host_video
                    ?: "") + '/' + app + '/' + deviceId + '_' + channelId + '/' + date + '/' + recordStr
            val ss: List<String> = recordStr.split("-")
            // Start and end times are set only when the record splits into at least three
            // dash-separated parts, e.g. "a-b-c" gives a and b.
            if (ss.isNotEmpty() && ss.size >= 3) {
                bean.startTime = ss[0]
                bean.endTime = ss[1]
            }
            bean.app = app
            bean.coverUrl = AppState.coverUrl(deviceId, channelId)
            collector.emit(bean)
        }
    }
}
