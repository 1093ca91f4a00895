/*
 * Loads one camera channel's recordings for a chosen day and posts them to records. The host is
 * read from MMKV with a fallback, and an exact match against one legacy host picks the old
 * record-file API; any other host uses the new proxy API. Either path fetches one response, pulls
 * out its nullable list of paths, flattens it into strings and maps each string to a RecordBean.
 * All beans are gathered into a list returned from loadAsync, and onSuccess posts its argument to
 * records.
 */
package app.guard

import android.app.Application
import androidx.lifecycle.viewModelScope
import app.base.BaseViewModel
import app.coroutine.formatDate
import app.coroutine.postStateSuccess
import app.loader.Loader
import app.request.ResponseLiveData
import app.util.Logger
import com.tencent.mmkv.MMKV
import com.dalrevo.guard.bean.RecordBean
import com.dalrevo.guard.bean.ServerBean
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.toCollection

class PlaybackDayViewModel(application: Application) : BaseViewModel(application) {
    /**
     * The error and failure callbacks only log the message, ignore the code and leave records
     * untouched.
     */
    object OnRecordError : (Int?, String?) -> Unit {
        override fun invoke(code: Int?, msg: String?) {
            Logger.log("getRecord   onError: " + msg)
        }
    }

    object OnRecordFailed : (Int?, String?) -> Unit {
        override fun invoke(code: Int?, msg: String?) {
            Logger.log("getRecord   onFailed: " + msg)
        }
    }

    object OnRecordComplete : () -> Unit {
        override fun invoke() {
            Logger.log("getRecord   onComplete")
        }
    }

    val records: ResponseLiveData<List<RecordBean>> =
        ResponseLiveData<List<RecordBean>>()

    fun loadDayRecords(
        mediaServerId: String?,
        deviceId: String?,
        channelId: String?, year: Int?, month: Int?, day: Int?
    ) {

        Logger.log("CompatApi getDayRecord ")
        val loader = Loader<List<RecordBean>>()
        loader.loadAsync  = {
            val serverBean: ServerBean? = try {
                // Any exception while decoding the stored server is printed and treated as no
                // stored server, so the default host is used.
                MMKV.defaultMMKV().decodeParcelable("server", ServerBean::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            val prefixUrl = serverBean?.host ?: "http://203.0.113.10:18000"

            // The old server only understands the legacy record-file API
            val oldFlag = "http://203.0.113.20:18888"
            if (prefixUrl.equals((oldFlag))) {
                // Taken only on an exact string match with the legacy host; a trailing slash or
                // any other difference selects the new API.
                Logger.log("CompatApi getDayRecord ---->>>> Old Api");
                val builder = StringBuilder()
                // The stream name is "<deviceId>_<channelId>". A null part appends the text "null".
                builder.append(deviceId)
                builder.append("_")
                builder.append(channelId)
                val streamName = builder.toString()
                Logger.log("getDayRecordBeanList date  : $year-$month-$day")
                val today = Calendar.getInstance()
                val yesterday = Calendar.getInstance()
                val tomorrow = Calendar.getInstance()
                // Only a complete, all-positive date replaces the current date. Calendar months
                // are zero-based, so month 3 is set as index 2.
                if (year != null && month != null && day != null) {
                    if (year > 0 && month > 0 && day > 0) {
                        today.set(year, month - 1, day)
                        yesterday.set(year, month - 1, day)
                        tomorrow.set(year, month - 1, day)
                    }
                }
                val datePath = formatDate(today.time)
                // Calendar.add rolls over month and year, so on the first of a month the start
                // falls on the previous month's last day. The window runs from one second before
                // the day to the start of the next day.
                yesterday.add(Calendar.DAY_OF_MONTH, -1)
                val startTime = "${formatDate(yesterday.time)} 23:59:59"
                tomorrow.add(Calendar.DAY_OF_MONTH, 1)
                val endTime = "${formatDate(tomorrow.time)} 00:00:00"
                // Fetch, extraction, flattening and mapping run on Dispatchers.IO, while
                // toCollection gathers results in the calling coroutine. A null mediaServerId
                // becomes an empty prefix, and null ids reach the repository as empty strings.
                flow(OldApiRecordsFetch(mediaServerId ?: "", "rtp", streamName, startTime, endTime))
                    .flatMapConcat(ExtractOldRecordList())
                    .flatMapConcat(WrapOldRecordList())
                    .let { PlaybackDayRepository(it, deviceId ?: "", channelId ?: "", datePath) }
                    .flowOn(Dispatchers.IO)
                    .toCollection(arrayListOf())
            } else {
                Logger.log("CompatApi getDayRecord ---->>>> New Api");
                val builder = StringBuilder()
                builder.append(deviceId)
                builder.append("_")
                builder.append(channelId)
                val streamName = builder.toString()
                Logger.log("getDayRecordBeanList date  : $year-$month-$day")
                val today = Calendar.getInstance()
                if (year != null && month != null && day != null) {
                    if (year > 0 && month > 0 && day > 0) {
                        today.set(year, month - 1, day)
                    }
                }
                val datePath = formatDate(today.time)
                // Unlike the old path, this window stays inside the selected day.
                val startTime = "${datePath} 00:00:00"
                val endTime = "${datePath} 23:59:59"
                // Here deviceId and channelId stay nullable when passed on.
                flow(
                    NewApiRecordsFetch(
                        mediaServerId ?: "",
                        streamName,
                        startTime,
                        endTime
                    )
                )
                    .flatMapConcat(ExtractNewRecordList())
                    .flatMapConcat(WrapNewRecordList())
                    .let { PlaybackRecordFlow(it, datePath, deviceId, channelId) }
                    .flowOn(Dispatchers.IO)
                    .toCollection(arrayListOf())
            }
        }
        loader.onSuccess = {
            records.postStateSuccess(it)
        }
        loader.onError = OnRecordError
        loader.onFailure = OnRecordFailed
        loader.onComplete = OnRecordComplete
        loader.load(viewModelScope)
    }
}
