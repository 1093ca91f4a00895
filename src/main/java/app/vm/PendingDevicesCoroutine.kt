/*
 * Suspend request function that makes one API call for pending devices, for any caller that
 * expects suspend () -> ApiResponse.
 */
package app.vm

import api.ApiClient
import com.dalrevo.base.bean.ApiResponse
import com.dalrevo.guard.bean.PendingDeviceBean

/**
 * Returns the pending-device answer as is.
 */
class PendingDevicesCoroutine : suspend () -> ApiResponse<List<PendingDeviceBean>> {
    override suspend fun invoke(): ApiResponse<List<PendingDeviceBean>> {
        return ApiClient.getApi().getPendingDevices()
    }
}
