/*
 * Backs the playback date picker and timeline. loadAlarmsForDate builds one pipeline per call. It
 * gets a media server id (cached or from startPlay) and uses it to fetch that day's records. It
 * fetches the day's alarms in parallel and zips both through VideoPlaybackMapper, with fetching on
 * IO and start, error and completion handling on Main. selectNearestAlarm scans the alarms list
 * for the alarm closest to a second of the day and posts its index to selectedIndex. The companion
 * helpers test a second against record spans and measure how far the last record runs past
 * midnight.
 */
package app.guard.vm

import android.app.Application
import androidx.lifecycle.viewModelScope
import api.ApiClient
import app.base.BaseViewModel
import app.coroutine.formatDate
import app.coroutine.setStateSuccess
import app.loader.Loader
import app.request.ResponseLiveData
import com.dalrevo.guard.bean.AlarmBean
import com.dalrevo.guard.bean.RecordBean
import com.dalrevo.guard.bean.playback.TimeScrollResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.zip
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.math.abs

/**
 * 播放记录的日期控件的ViewModel
 */
class VideoPlaybackVM(application: Application) : BaseViewModel(application) {

    /* 加载年月日的结果回调 */
    val selectedDates = ResponseLiveData<HashSet<String>>()

    val scrollResult = ResponseLiveData<TimeScrollResult>()

    /** 当前选中的时间轴上的 index */
    val selectedIndex = ResponseLiveData<Int>()

    /**
     * selectNearestAlarm searches this list. It starts empty, and the shown code never fills it,
     * so whatever loads alarms must also fill it.
     */
    val alarms = ArrayList<AlarmBean>()   // ★ 报警数据容器，初始化为空

    // 指定时间段内的报警列表
    private fun flowAlarms(sn: String?, channel: String?, startTime: String, endTime: String): AlarmListFlow {
        // Null sn or channel become empty strings; AlarmListFlow then reduces each fetched result
        // to its list.
        return AlarmListFlow(flow { FlowAlarmsFetcher(sn ?: "", channel ?: "", startTime, endTime).fetch(this) })
    }

    // 已获取的 mediaServerId，非空时直接复用
    var cachedMediaServerId: String? = null

    /**
     * Emits exactly one value: the cached id when it is non-empty, otherwise the startPlay
     * response's mediaServerId, which may be null. This method only reads the cache.
     */
    fun flowMediaServerId(sn: String?, channel: String?): Flow<String?> {
        return if (cachedMediaServerId != null && cachedMediaServerId!!.isNotEmpty()) {
            flowOf(cachedMediaServerId)
        } else {
            flow {
                emit(ApiClient.service().startPlay(sn ?: "", channel ?: "").data?.mediaServerId)
            }
        }
    }

    /**
     * 将 "日期 时:分:秒" 中的时分秒换算为当天的秒数，格式不符时返回 0
     */
    fun parseSecondOfDay(dateTime: String): Int {
        // Expects one space between date and time. Example: any date, a space, then 01:02:03 gives
        // 3600 + 120 + 3 = 3723. A part that is not a number counts as 0, so "10:aa:05" gives
        // 36005.
        val parts = dateTime.split(" ")
        var seconds = 0
        if (parts.isNotEmpty() && parts.size == 2) {
            val hms = parts[1].split(":")
            if (hms.isNotEmpty() && hms.size == 3) {
                val hours = (hms[0].toIntOrNull() ?: 0) * 3600
                val minutes = (hms[1].toIntOrNull() ?: 0) * 60 + hours
                seconds = (hms[2].toIntOrNull() ?: 0) + minutes
            }
        }
        return seconds
    }

    /**
     * 加载指定日期的录像和报警数据
     */
    fun loadAlarmsForDate(
        deviceSN: String?,
        selectedYear: Int,
        channel: String?,
        selectedMonth: Int,
        selectedDay: Int
    ) {
        // The start time goes to the completion handler.
        val st = System.currentTimeMillis()
        val instance = Calendar.getInstance()
        // Only a full, positive year, month and day move the calendar; otherwise it stays at now.
        // Calendar months are zero-based, hence the month minus one.
        if (selectedYear > 0 && selectedMonth > 0 && selectedDay > 0) {
            instance.set(selectedYear, selectedMonth - 1, selectedDay)    //月得-1
        }

        val chooseTime: Date = instance.time
        val chooseDateString: String = formatDate(chooseTime)
        //【拉流】
        val mediaServerId = flowMediaServerId(deviceSN, channel)
        // 按 mediaServerId 加载当天的录像
        val recordFlow = RecordFlowCollector(
            mediaServerId.flatMapConcat { FlowRecordConcatFetcher(this, deviceSN ?: "", channel ?: "", chooseDateString).fetch(it ?: "") },
            chooseDateString,
            deviceSN ?: "",
            channel ?: ""
        )

        // Alarms are queried for the whole day, from 00:00:00 to 23:59:59. Locale.US keeps the
        // digits ASCII, and month 3 with day 9 are padded to 03 and 09.
        val start: String
        val end: String
        if (selectedYear > 0 && selectedMonth > 0 && selectedDay > 0) {
            val day = String.format(Locale.US, "%04d-%02d-%02d", selectedYear, selectedMonth, selectedDay)
            start = "$day 00:00:00"
            end = "$day 23:59:59"
        } else {
            // Without a full date, the alarm window is today, built with formatDate rather than
            // the padded format.
            val today = formatDate(Calendar.getInstance().time)
            start = "$today 00:00:00"
            end = "$today 23:59:59"
        }
        val alarmFlow = AlarmFlowCollector(flowAlarms(deviceSN, channel, start, end), this)

        // 报警与录像两路合并
        val merged = alarmFlow.zip(recordFlow) { alarms, records -> VideoPlaybackMapper(this).invoke(records, alarms?.toMutableList()) }.flowOn(Dispatchers.IO)
        val started = merged.onStart { VideoPlaybackLoadingHider(this@VideoPlaybackVM).invoke(this) }
        val handled = started.catch { VideoPlaybackExceptionHandler(this@VideoPlaybackVM).invoke(this, it) }
        // This flowOn runs the start, catch and completion steps above it on Main. Errors from
        // either fetch reach catch, and completion sees them too.
        val completed = handled.onCompletion { VideoPlaybackCompletionHandler(this@VideoPlaybackVM, st).invoke(this, it) }.flowOn(Dispatchers.Main)
        // Each call launches its own collection in viewModelScope, which ends when the view model
        // is cleared.
        completed.onEach { VideoPlaybackResultConsumer(this).invoke(it) }.launchIn(viewModelScope)
    }

    /**
     * 选中与指定秒数最接近的报警
     * */
    fun selectNearestAlarm(secondInDay: Int) {
        // A negative second does nothing; an empty alarms list yields index 0.
        if (secondInDay < 0) return
        //将结果获取动作, 放入 loadAsync【IO】
        val loader = Loader<Int>()
        loader.loadAsync = {
            var nearestIndex = 0
            var minDiff = Int.MAX_VALUE

            alarms.forEachIndexed { index, alarm ->
                val diff = abs(alarm.createTimeInt - secondInDay)
                // Strict less-than keeps the earliest of equally close alarms. Example: alarms at
                // 100 and 500 with second 320 give diffs 220 and 180, so index 1 wins.
                if (diff < minDiff) {
                    minDiff = diff
                    nearestIndex = index
                }
            }
            nearestIndex
        }
        loader.onSuccess = {
            selectedIndex.setStateSuccess(it)
        }
        // The scan runs on IO; onSuccess posts the index to selectedIndex.
        loader.loadOn(viewModelScope, Dispatchers.IO)
    }

    companion object {
        /** 指定秒数是否落在某段录像内 */
        fun isInRecord(second: Int, records: List<RecordBean?>): Boolean {
            for (record in records) {
                // Both ends are inclusive, so with a record from 10 to 20 the second 20 counts as
                // inside; null records are skipped.
                if (record != null && second >= record.startSecond && second <= record.endSecond) {
                    return true
                }
            }
            return false
        }

        /** 最后一段录像超出当天（86400 秒）的秒数 */
        fun overflowSeconds(records: List<RecordBean?>): Int {
            // Only the last entry is checked. Example: an endSecond of 86500 gives 100. An empty
            // list, a null last record, or an end at or before 86400 gives 0.
            if (records.isNotEmpty()) {
                val last = records.last()
                if (last?.endSecond != null && last.endSecond > 86400) {
                    return last.endSecond - 86400
                }
            }
            return 0
        }
    }

}
