/*
 * Flow body that fetches the devices of the given page, 20 per page, and emits the result
 * unchanged, null included.
 */
package app.vm

import api.ApiClient
import com.dalrevo.guard.bean.gb.GbDeviceResult
import kotlinx.coroutines.flow.FlowCollector

class GbDeviceListCoroutine(private val pageNo: Int) : suspend (FlowCollector<GbDeviceResult?>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<GbDeviceResult?>) {
        val deviceResult = ApiClient.getApi().getDevices(pageNo, 20)
        collector.emit(deviceResult)
    }
}
