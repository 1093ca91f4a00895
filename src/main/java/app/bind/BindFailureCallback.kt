/*
 * Handles a failed bind: it logs the failure and the bean, then drops the bean's cache entry and
 * reports null to the callback, unless the error code says to keep it.
 */
package app.bind

import app.cache.callback
import app.cache.removeCache
import app.util.Logger
import com.dalrevo.guard.bean.BindCacheBean

internal class BindFailureCallback(private val bean: BindCacheBean) : ((Int?, String?) -> Unit) {

    override fun invoke(errorCode: Int?, message: String?) {
        Logger.log("bindDevice onFailed: $message  code = $errorCode")
        Logger.log("bindDevice onFailed： $bean")
        // Error code 1 returns early, so the cache entry stays and no result is reported; any
        // other code, including null, falls through to removal.
        errorCode?.takeIf { 1 == it }?.also { return }
        Logger.log("bindDevice onFailed：cancel ")
        removeCache(bean.code)
        callback?.onResult(null)
    }
}
