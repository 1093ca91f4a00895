/*
 * Asks the guard API to stop broadcasting to a device, sending an empty id when the id is null.
 */
package app.vm

import api.ApiClient

suspend fun voiceStop(deviceId: String?) = ApiClient.guardApi().stopBroadcast(deviceId ?: "")
