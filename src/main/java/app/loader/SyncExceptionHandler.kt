/*
 * A coroutine context element that Loader.loadOn attaches to its launches as the
 * CoroutineExceptionHandler. On an exception it logs under its own tag and hands the loader's
 * onFailure and onError to ApiUtils.handleException. It then invokes onComplete.
 */
package app.loader

import apiutil.ApiUtils
import app.coroutine.setStateComplete
import app.request.ResponseLiveData
import app.util.Logger
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class SyncExceptionHandler (val loader: Loader<*>) : AbstractCoroutineContextElement(CoroutineExceptionHandler.Key),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Logger.e("loadSync：####### CoroutineExceptionHandler --> ："+exception+" ")
        ApiUtils.handleException(exception, loader.onFailure, loader.onError, null)
        loader.onComplete?.invoke()
        liveData?.setStateComplete()
    }
    val liveData :ResponseLiveData<Any?>?=null
}
