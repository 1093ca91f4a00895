/*
 * Sends a PTZ "stop" command to the guard API, sending empty strings when the device or channel id
 * is null.
 */
package app.vm

import api.ApiClient

suspend fun controlStopNow(deviceId: String?, channelId: String?) =
    ApiClient.guardApi().controlPtz(deviceId ?: "", channelId ?: "", "stop", 30, 30, 30)
