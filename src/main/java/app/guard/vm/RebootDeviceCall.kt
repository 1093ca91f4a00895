/*
 * Suspending call that asks the API service to reboot a device; a null id is sent as an empty
 * string.
 */
package app.guard.vm

import api.ApiClient
import com.dalrevo.base.bean.ApiResponse

/**
 * 设备重启
 */
class RebootDeviceCall(val deviceId: String?) : suspend () -> ApiResponse<Unit> {
    override suspend fun invoke() = ApiClient.service().rebootDevice(deviceId ?: "")
}
