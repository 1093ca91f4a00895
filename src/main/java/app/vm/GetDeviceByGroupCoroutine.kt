/*
 * Fetches the channels of one group through the API client, passing true as the second argument.
 */
package app.vm

import api.ApiClient

suspend fun getDeviceByGroup(groupId: Int?) =
  ApiClient.getApi().getGroupChannels(groupId, true)
