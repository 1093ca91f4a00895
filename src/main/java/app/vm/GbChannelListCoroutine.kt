/*
 * Flow body that fetches page 1 of a group's channels, up to 1000, sets the result's online to the
 * given value and emits it, null included.
 */
package app.vm

import api.ApiClient
import com.dalrevo.guard.bean.gb.GbChannelResult
import kotlinx.coroutines.flow.FlowCollector

class GbChannelListCoroutine(private val groupId: String, private val online : Int) : suspend (FlowCollector<GbChannelResult?>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<GbChannelResult?>) {
        val channelResult = ApiClient.getApi().getChannelsWithAddon(groupId, 1, 1000, true)
        channelResult?.online = online
        collector.emit(channelResult)
    }
}
