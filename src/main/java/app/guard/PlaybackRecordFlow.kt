/*
 * A cold Flow that re-collects stringFlow on each collect and maps every path through
 * RecordMapCollector, with app fixed to rtp.
 */
package app.guard

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import com.dalrevo.guard.bean.RecordBean

class PlaybackRecordFlow(
    private val stringFlow: Flow<String>,
    private val datePath: String,
    private val deviceId: String?,
    private val channelId: String?
) : Flow<RecordBean> {

    private val app = "rtp"

    override suspend fun collect(collector: FlowCollector<RecordBean>) {
        stringFlow.collect(
            RecordMapCollector(
                collector,
                datePath, app, deviceId, channelId
            )
        )
    }
}
