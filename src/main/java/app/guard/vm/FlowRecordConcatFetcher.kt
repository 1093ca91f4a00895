/*
 * Builds a cold flow that requests one device channel's recordings for a whole day from the given
 * media server. The work is done through FlowRecordFetcher, using a stream id made from the device
 * and channel.
 */
package app.guard.vm

import com.dalrevo.guard.bean.RecordResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

// 录像追加流构建：按当天的起止时间创建 FlowRecordFetcher 并包装为 Flow
class FlowRecordConcatFetcher(
    private val vm: VideoPlaybackVM,
    private val deviceId: String,
    private val channel: String,
    private val date: String,
) {

    fun fetch(mediaServerId: String): Flow<RecordResult?> {
        val streamId = deviceId + "_" + channel // 设备ID与通道拼接
        val startTime = date + " 00:00:00"
        val endTime = date + " 23:59:59"
        val fetchTracks = FlowRecordFetcher(mediaServerId, streamId, startTime, endTime)
        // The request runs only when the flow is collected, and it runs once per collection.
        return flow { fetchTracks.fetch(this) }
    }
}
