/*
 * Handles a bind error: it logs the code and message, then reports a null result to the callback,
 * if one is set.
 */
package app.bind

import app.cache.callback
import app.util.Logger

internal object BindErrorCallback : ((Int?, String?) -> Unit) {

    override fun invoke(errorCode: Int?, message: String?) {
        Logger.log("bindDevice onError： $message  code = $errorCode")
        callback?.onResult(null)
    }
}
