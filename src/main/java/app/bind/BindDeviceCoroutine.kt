/*
 * Sends one bind request to the API client, using the given device id and the cached bean's code,
 * with null passed between them.
 */
package app.bind

import api.ApiClient
import com.dalrevo.guard.bean.BindCacheBean

internal class BindDeviceCoroutine(private val bean: BindCacheBean, private val deviceId: String?) {

    internal suspend fun bind(): Any = ApiClient.getInstance()
        .bindDevices(deviceId, null, bean.code)
}
