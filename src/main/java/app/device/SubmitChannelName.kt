/*
 * Sends the rename with the dialog's current ids; a null channelId passes through unchanged.
 */
package app.device

import api.ApiClient

suspend fun EditChannelNameDialog.submitChannelName(newName: String): Any? {
    // A null deviceId is sent as an empty string, not skipped.
    return ApiClient.service().updateChannelNickname(deviceId ?: "", channelId, newName)
}
