package app.guard.vm

import app.time.TimeUtils
import app.url.UrlUtils
import com.dalrevo.guard.bean.RecordBean
import com.dalrevo.guard.bean.RecordResult
import kotlinx.coroutines.flow.FlowCollector

// 录像结果映射：把每条录像地址解析为 RecordBean（开始/结束时间、秒数、封面地址）
class RecordMapEmitter(
    private val downstream: FlowCollector<List<RecordBean>>,
    private val deviceId: String,
    private val channel: String,
    private val date: String,
) : FlowCollector<RecordResult?> {

    override suspend fun emit(value: RecordResult?) {
        val list = ArrayList<RecordBean>()
        // A null result still emits an empty list, never null.
        if (value != null) {
            val size: Int = value.getList().size
            for (i in 0 until size) {
                val playbackUrl = value.getList().get(i)
                val bean = RecordBean()

                // 去掉 deviceId 前缀后按 "-" 切分出开始/结束时间
                bean.setPlaybackUrl(playbackUrl)
                // replace removes every occurrence of deviceId plus "/", not only a leading one.
                val trimmed = playbackUrl.replace(deviceId + "/", "")
                val parts = trimmed.split("-")
                // With fewer than three dash-separated parts the times stay unset, yet the bean is
                // still added.
                if (parts.isNotEmpty() && parts.size >= 3) {
                    bean.setStartTime(parts[0])
                    bean.setEndTime(parts[1])
                    bean.setStartSecond(TimeUtils.toSeconds(bean.getStartTime()))
                    bean.setEndSecond(TimeUtils.toSeconds(bean.getEndTime()))

                    // 最后一段跨过零点时，结束秒数加一天
                    if (i == value.getList().size - 1) {
                        if (bean.getEndSecond() < bean.getStartSecond()) {
                            bean.setEndSecond(bean.getEndSecond() + 24 * 60 * 60)
                        }
                    }
                }
                bean.setApp("rtp")
                // The cover depends only on channel and date, so all beans share it.
                bean.setCoverUrl(UrlUtils.buildCoverUrl(channel, date))
                list.add(bean)
            }
        }
        downstream.emit(list)
    }
}
