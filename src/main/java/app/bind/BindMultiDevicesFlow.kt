/*
 * For each upstream value, picks the next cached device in round-robin order and launches a
 * bindDevices request for it with the stored code. The position lives in the shared indexHolder,
 * so it carries over between upstream values. Each attempt bumps the device's try count and last
 * try time in the saved cache. Success, or a failure with any code but 1, drops the device from
 * the cache, while an error cancels AppState.bindJob. An empty cache cancels the bind job instead.
 */
package app.bind

import api.ApiClient
import app.flow.CombinedFlow
import app.request.RequestBuilder
import app.request.ResponseLiveData
import app.toast.AppState
import app.util.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

class BindMultiDevicesFlow constructor(
    val upstream: CombinedFlow<Int>,
    val indexHolder: Ref.IntRef,
    val scope: CoroutineScope,
    val callback: ResponseLiveData<Unit>?,
    val code: String?
) : Flow<Unit?> {
    override suspend fun collect(collector: FlowCollector<Unit?>) {
        upstream.collect {
            Logger.log("map : $it")
            val devices = AppState.getBindCacheList()
            // Emits Unit after cancelling, or null when there is no bind job.
            if (devices.isNullOrEmpty()) {
                collector.emit(AppState.bindJob?.cancel(null))
            } else {
                // Rotate through the cached devices, wrapping back to the first one
                indexHolder.element =
                    if (indexHolder.element < devices.size) indexHolder.element else 0
                // Always true after the clamp above because the list is non-empty; with size 3 and
                // index 3 the index resets to 0, devices[0] is picked and the index is left at 1.
                val device = if (indexHolder.element < devices.size)
                    devices[indexHolder.element]
                else
                    null
                indexHolder.element++
                Logger.log("bindDevice >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>  ")
                // Logs the already incremented index, one past the chosen device.
                Logger.log("bindDevice tryIndex： ${indexHolder.element}")
                Logger.log("bindDevice device  ： $device")
                Logger.log("bindDevice >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>  ")

                RequestBuilder<Unit>().apply {
                    requestFn = {
                        device?.let {
                            it.tryTime = (it.tryTime ?: 0) + 1
                        }
                        device?.lastTryTime = System.currentTimeMillis()
                        device?.let {
                            // The cache is reloaded and the entry is matched by code, so the
                            // counters reach the stored copy and not only this local object.
                            val list = AppState.getBindCacheList()
                            val foundDevice = list?.firstOrNull { find ->
                                find.code == it.code
                            }
                            foundDevice?.tryTime = it.tryTime
                            foundDevice?.lastTryTime = it.lastTryTime
                            AppState.saveBindCacheList(list)
                        }
                        ApiClient.getService().bindDevices(code, null, device?.code)
                    }
                    onSuccess = { success ->
                        Logger.log("bindDevice onSuccess： $success")
                        AppState.removeBindCache(device?.code)
                    }
                    onFailure = { code, reason ->
                        Logger.log("bindDevice onFailed: $reason  code = $code")
                        Logger.log("bindDevice onFailed： $device")
                        if (code == null || 1 != code) {
                            Logger.log("bindDevice onFailed：cancel ")
                            AppState.removeBindCache(device?.code)
                        }
                    }
                    onError = { code, message ->
                        Logger.log("bindDevice onError： $message  code = $code")
                        AppState.bindJob?.cancel(null)
                    }
                }.launch(scope, callback)
                collector.emit(Unit)
            }
        }
    }
}
