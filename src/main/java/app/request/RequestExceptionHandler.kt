/*
 * Ends a RequestBuilder request that threw: it logs the exception and passes it, with the
 * builder's failure and error callbacks, to ApiUtils.handleException. It then runs onComplete and
 * marks the liveData complete.
 */
package app.request

import app.coroutine.setStateComplete
import apiutil.ApiUtils
import app.util.Logger
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

internal class RequestExceptionHandler(private val builder: RequestBuilder<*>, private val liveData: ResponseLiveData<*>?) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Logger.log("request： CoroutineExceptionHandler --> ：$exception ")
        // onFailure wins, and onFailed is used only when onFailure is unset.
        val onFailure = builder.onFailure ?: builder.onFailed
        ApiUtils.handleException(exception, onFailure, builder.onError, liveData)

        builder.onComplete?.invoke()

        liveData?.setStateComplete()
    }
}
