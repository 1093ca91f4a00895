package app.guard.vm

import api.ApiClient

/**
 * 删除设备
 */
class DeleteDeviceCall(val deviceId: String) {
    /**
     * Suspends until the service call returns and yields its result as is.
     */
    suspend operator fun invoke() = ApiClient.service().unbindDevice(deviceId)
}
