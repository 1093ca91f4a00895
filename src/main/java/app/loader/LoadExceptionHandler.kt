/*
 * A coroutine context element registered under CoroutineExceptionHandler.Key, which Loader.load
 * attaches to its launch. handleException logs the exception and passes it, with the loader's
 * onFailure and onError, to ApiUtils.handleException. It then calls onComplete, so completion also
 * follows a failure.
 */
package app.loader

import apiutil.ApiUtils
import app.coroutine.setStateComplete
import app.request.ResponseLiveData
import app.util.Logger
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * 异步异常处理器
 */
class LoadExceptionHandler(val loader: Loader<*>) : AbstractCoroutineContextElement(CoroutineExceptionHandler.Key),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Logger.e("handler：####### CoroutineExceptionHandler --> ："+exception+" ")
        ApiUtils.handleException(exception, loader.onFailure, loader.onError, null)
        loader.onComplete?.invoke()
        liveData?.setStateComplete()
    }
    val liveData :ResponseLiveData<Any?>?=null
}
