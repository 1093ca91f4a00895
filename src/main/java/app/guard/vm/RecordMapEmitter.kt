/*
 * Converts one record result into a list of RecordBean, one bean per playback path, and emits that
 * list. A null result still emits an empty list. Times are parsed from each path after the date
 * prefix is removed. Every bean gets the same app value and the same channel cover.
 */
package app.guard.vm

import app.time.TimeUtils
import app.toast.AppState
import com.dalrevo.guard.bean.RecordBean
import com.dalrevo.guard.bean.RecordResult
import kotlinx.coroutines.flow.FlowCollector

// 录像结果映射：把每条录像地址解析为 RecordBean（开始/结束时间、秒数、封面地址）
class RecordMapEmitter(
    private val downstream: FlowCollector<List<RecordBean>>,
    private val date: String,
    private val deviceId: String,
    private val channel: String,
) : FlowCollector<RecordResult?> {

    override suspend fun emit(value: RecordResult?) {
        val list = ArrayList<RecordBean>()
        if (value != null) {
            // A null list counts as zero entries, so the loop never reaches the forced
            // dereference.
            val size: Int = value.list.orEmpty().size
            for (i in 0 until size) {
                val playbackUrl = value.list!![i]
                val bean = RecordBean()

                // 去掉日期目录后按 "-" 切分出开始/结束时间
                bean.playbackUrl = playbackUrl
                // replace removes every occurrence of date plus "/", not only a leading one.
                val trimmed = playbackUrl.replace(date + "/", "")
                val parts = trimmed.split("-")
                // Needs at least three dash-separated parts. Otherwise start and end stay unset,
                // but the bean is still added. For example, a trimmed path "A-B-C" gives start A
                // and end B.
                if (parts.isNotEmpty() && parts.size >= 3) {
                    bean.startTime = parts[0]
                    bean.endTime = parts[1]
                    bean.startSecond = TimeUtils.toSeconds(bean.startTime)
                    bean.endSecond = TimeUtils.toSeconds(bean.endTime)

                    // 最后一段跨过零点时，结束秒数加一天
                    if (i == size - 1) {
                        if (bean.endSecond < bean.startSecond) {
                            // Only the last entry is adjusted. For example, end 300 with start
                            // 86000 becomes 86700.
                            bean.endSecond = bean.endSecond + 24 * 60 * 60
                        }
                    }
                }
                bean.app = "rtp"
                // The cover is the channel's snapshot, shared by all beans of the day.
                bean.coverUrl = AppState.coverUrl(deviceId, channel)
                list.add(bean)
            }
        }
        downstream.emit(list)
    }
}
