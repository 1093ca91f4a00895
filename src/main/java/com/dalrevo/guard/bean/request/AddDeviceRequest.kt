/*
 * Device fields that BaseRequest serializes into a JSON request body.
 */
package com.dalrevo.guard.bean.request

class AddDeviceRequest(
        val deviceId: String?,
        val factory: String?,
        val deviceModel: String?,
        val deviceType: String?,
        val sequence: String?
) : BaseRequest()
