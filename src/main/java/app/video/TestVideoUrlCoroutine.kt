/*
 * Asks the API client to start play for the activity's selected channel. A missing channel bean or
 * null ids are sent as empty strings.
 */
package app.video

import api.ApiClient
import com.dalrevo.guard.test.TestVideoActivity

internal class TestVideoUrlCoroutine(private val activity: TestVideoActivity) {

    suspend fun fetch(): Any {
        val bean = activity.channelBean
        val deviceId = bean?.deviceId ?: ""
        val channelId = bean?.channelId ?: ""
        return ApiClient.getInstance().startPlay(deviceId, channelId)
    }
}
