package app.guard.vm

import api.ApiClient

/**
 * 设备重启
 */
class RebootDeviceCall(val deviceId: String?) {
    /**
     * A null deviceId is sent as an empty string, not rejected here.
     */
    suspend operator fun invoke() = ApiClient.service().rebootDevice(deviceId ?: "")
}
