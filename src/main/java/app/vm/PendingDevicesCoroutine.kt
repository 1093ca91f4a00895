package app.vm

import api.ApiClient
import com.dalrevo.guard.bean.DeviceBean

/**
 * Returns the pending-device list as is; null passes through to the caller.
 */
class PendingDevicesCoroutine : suspend () -> MutableList<DeviceBean>? {
    override suspend fun invoke(): MutableList<DeviceBean>? {
        return ApiClient.getApi().getPendingDevices()
    }
}
