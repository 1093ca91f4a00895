/*
 * Builds the playback timeline's TimeScrollResult from a day's records and alarms. The first pass
 * splits seconds 0 through a day plus the overflow into recorded and unrecorded spans. The second
 * turns each record into a SeekBean chained to the next one, and the third splits the timeline
 * into alarm and non-alarm colour spans. Finally it reverses the alarm list in place, stores it
 * and the records on the result, and copies the alarms into the view model's alarms list.
 */
package app.guard.vm

import app.util.Logger
import com.dalrevo.guard.bean.AlarmBean
import com.dalrevo.guard.bean.RecordBean
import com.dalrevo.guard.bean.playback.AlarmColorBean
import com.dalrevo.guard.bean.playback.OnlineBean
import com.dalrevo.guard.bean.playback.SeekBean
import com.dalrevo.guard.bean.playback.TimeScrollResult
import java.util.ArrayList

class VideoPlaybackMapper(
    private val viewModel: VideoPlaybackVM
) : suspend (List<RecordBean?>, MutableList<AlarmBean>?) -> TimeScrollResult {
    override suspend fun invoke(records: List<RecordBean?>, alarms: MutableList<AlarmBean>?): TimeScrollResult {
        val timeScrollResult = TimeScrollResult()
        val startTime = System.currentTimeMillis()
        timeScrollResult.over24Second = VideoPlaybackVM.overflowSeconds(records)

        // 录像是否可播放（暂无录像/可播放）的时间段
        val onlineList = ArrayList<OnlineBean>()
        // The same overflowSeconds value lengthens the scanned range beyond 86400 seconds.
        val newDayIndex: Int = VideoPlaybackVM.overflowSeconds(records)

        var isFindOne = false
        // Seeding the state with second 0 lets the loop from 1 compare each second with the one
        // before it.
        var isEnableLastVal = VideoPlaybackVM.isInRecord(0, records)
        val length = 24 * 60 * 60 + newDayIndex
        var beginSecondLast = 0
        for (i in 1..length) {
            isFindOne = VideoPlaybackVM.isInRecord(i, records)
            // A span closes when the in-record state flips or at the last second. On a flip at i
            // it covers beginSecondLast..i-1, typed 1 if recorded and -1 if not. For example,
            // records covering 0..3 close span 0..3, total 4, type 1, at i = 4.
            if (isFindOne != isEnableLastVal || i == length) {
                val onlineBean = OnlineBean()
                onlineBean.startSecond = beginSecondLast
                onlineBean.endSecond = i - 1
                onlineBean.totalSecond = i - beginSecondLast
                // The final span is stretched to include second length itself and takes that
                // second's state. With a span begun at 4 and length 10, it runs 4..10 with total
                // 7.
                if (i == length) {
                    onlineBean.type = if (isFindOne) 1 else -1
                    onlineBean.endSecond = onlineBean.endSecond + 1
                    onlineBean.totalSecond = onlineBean.totalSecond + 1
                } else {
                    onlineBean.type = if (isEnableLastVal) 1 else -1
                }
                onlineList.add(onlineBean)
                beginSecondLast = i
                isEnableLastVal = isFindOne
            }
        }
        timeScrollResult.onlineList = onlineList

        // 录像索引
        val seekList = ArrayList<SeekBean>()
        // Each record yields one bean in input order. A null record still yields a bean with null
        // urls and times and seconds 0, so indexes match records.
        for (recordBean in records) {
            val seekBean = SeekBean()
            seekBean.coverUrl = recordBean?.coverUrl
            seekBean.playbackUrl = recordBean?.playbackUrl
            seekBean.startSecond = recordBean?.startSecond ?: 0
            seekBean.endSecond = recordBean?.endSecond ?: 0
            seekBean.startTime = recordBean?.startTime
            seekBean.endTime = recordBean?.endTime
            seekList.add(seekBean)
        }

        // 录像列表传递 前一个视频的下一个视频 地址
        var i = 0
        val size = seekList.size
        // Links each bean to the one after it. The last bean's nextSeekBean is not assigned here.
        while (i < size) {
            if (i + 1 < seekList.size) {
                seekList[i].nextSeekBean = seekList[i + 1]
            }
            i++
        }
        timeScrollResult.seekList = seekList

        // 录像上的报警时间打点（区分报警与非报警时间段）
        val over24Second = timeScrollResult.over24Second ?: 0
        val alarmColorList = ArrayList<AlarmColorBean>()
        val split = 24 * 60 * 60 + over24Second
        // Each non-null alarm adds an alarm span createTimeInt..stopTimeInt, and gaps between
        // consecutive alarms add non-alarm spans. The first and last alarms also pad the
        // timeline's start and its end up to split. A null entry is skipped, and as a predecessor
        // it suppresses the gap span before the next alarm. An empty list yields no spans.
        if (alarms != null) {
            val size = alarms.size - 1
            for (index in 0..size) {
                val alarm = alarms[index]
                if (alarm != null) {
                    if (index == 0) {
                        // 塞入：非报警时间段
                        if (alarm.createTimeInt > 0) {
                            val alarmColorBean = AlarmColorBean()
                            alarmColorBean.isAlarm = false
                            alarmColorBean.startSecond = 0
                            alarmColorBean.endSecond = alarm.createTimeInt - 1
                            alarmColorBean.totalSecond = alarmColorBean.endSecond - alarmColorBean.startSecond + 1
                            alarmColorBean.createTime = alarm.createTime
                            alarmColorList.add(alarmColorBean)
                        }
                        // 塞入：报警时间段

                        val alarmColorBean = AlarmColorBean()
                        alarmColorBean.isAlarm = true
                        alarmColorBean.startSecond = alarm.createTimeInt
                        alarmColorBean.endSecond = alarm.stopTimeInt
                        alarmColorBean.totalSecond = alarmColorBean.endSecond - alarmColorBean.startSecond + 1
                        alarmColorBean.createTime = alarm.createTime
                        alarmColorList.add(alarmColorBean)
                        // 只有一条报警时，同样塞入尾部的非报警时间段
                        if (size == 0 && alarm.stopTimeInt < split) {
                            alarmColorList.add(AlarmColorBean(false, 0, split - alarm.stopTimeInt, alarm.stopTimeInt + 1, split, alarm.createTime))
                        }
                    } else {
                        val alarmLast = alarms[index - 1]
                        // 塞入：非报警时间段
                        if (alarmLast != null && alarm.createTimeInt - alarmLast.stopTimeInt > 1) {
                            val alarmColorBean = AlarmColorBean()
                            alarmColorBean.isAlarm = false
                            alarmColorBean.startSecond = alarmLast.stopTimeInt + 1
                            alarmColorBean.endSecond = alarm.createTimeInt - 1
                            alarmColorBean.totalSecond = alarmColorBean.endSecond - alarmColorBean.startSecond + 1
                            alarmColorBean.createTime = alarm.createTime
                            alarmColorList.add(alarmColorBean)
                        }
                        // With two or more alarms, the last one adds its alarm span, then a tail
                        // span stopTimeInt+1..split if it stops before split. A stop of 86000 with
                        // split 86400 gives 86001..86400, total 400.
                        if (index == alarms.size - 1) {
                            // 塞入：报警时间段
                            val alarmColorBean = AlarmColorBean()
                            alarmColorBean.isAlarm = true
                            alarmColorBean.startSecond = alarm.createTimeInt
                            alarmColorBean.endSecond = alarm.stopTimeInt
                            alarmColorBean.totalSecond = alarmColorBean.endSecond - alarmColorBean.startSecond + 1
                            alarmColorBean.createTime = alarm.createTime
                            alarmColorList.add(alarmColorBean)
                            if (alarm.stopTimeInt < split) {
                                // 塞入：非报警时间段
                                val alarmColorBean = AlarmColorBean()
                                alarmColorBean.isAlarm = false
                                alarmColorBean.startSecond = alarm.stopTimeInt + 1
                                alarmColorBean.endSecond = split
                                alarmColorBean.totalSecond = alarmColorBean.endSecond - alarmColorBean.startSecond + 1
                                alarmColorBean.createTime = alarm.createTime
                                alarmColorList.add(alarmColorBean)
                            }
                        } else {
                            // 塞入：报警时间段
                            val alarmColorBean = AlarmColorBean()
                            alarmColorBean.isAlarm = true
                            alarmColorBean.startSecond = alarm.createTimeInt
                            alarmColorBean.endSecond = alarm.stopTimeInt
                            alarmColorBean.totalSecond = alarmColorBean.endSecond - alarmColorBean.startSecond + 1
                            alarmColorBean.createTime = alarm.createTime
                            alarmColorList.add(alarmColorBean)
                        }
                    }
                }
            }
        }
        timeScrollResult.alarmColorList = alarmColorList

        Logger.log("vkkkk   zip -->>>  map covertTime : " + (System.currentTimeMillis() - startTime))

        // 报警列表倒序
        alarms?.reverse()
        timeScrollResult.alarmList = alarms
        timeScrollResult.recordList = records

        // 同步到 viewModel 的报警列表
        viewModel.alarms.clear()
        if (alarms != null) {
            viewModel.alarms.addAll(alarms)
        }

        Logger.log("vkkkk   zip -->>>  map thread : " + Thread.currentThread().name)
        return timeScrollResult
    }
}
