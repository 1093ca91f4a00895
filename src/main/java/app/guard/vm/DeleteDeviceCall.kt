/*
 * Suspending call that asks the API service to unbind a device; a null id is sent as an empty
 * string.
 */
package app.guard.vm

import api.ApiClient
import com.dalrevo.base.bean.ApiResponse

/**
 * 删除设备
 */
class DeleteDeviceCall(val deviceId: String?) : suspend () -> ApiResponse<Any> {
    override suspend fun invoke() = ApiClient.service().unbindDevice(deviceId ?: "")
}
