/*
 * Handles a successful bind: it logs the result, removes the bean's cache entry by its code, and
 * reports null to the callback, if one is set.
 */
package app.bind

import app.cache.callback
import app.cache.removeCache
import app.util.Logger
import com.dalrevo.guard.bean.BindCacheBean

internal class BindSuccessCallback(private val bean: BindCacheBean) : ((Unit) -> Unit) {

    override fun invoke(result: Unit) {
        Logger.log("bindDevice onSuccess： $result")
        removeCache(bean.code)
        callback?.onResult(null)
    }
}
