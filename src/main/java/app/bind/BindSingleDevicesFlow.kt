/*
 * For each upstream value, launches one bind request for the single given device and emits Unit.
 * The request and its success, failure and error handling are delegated to BindDeviceCoroutine and
 * the Bind callback objects built around the same bean, with the constructor's code passed as
 * deviceId.
 */
package app.bind

import app.flow.CombinedFlow
import app.request.RequestBuilder
import app.request.ResponseLiveData
import app.util.Logger
import com.dalrevo.guard.bean.BindCacheBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BindSingleDevicesFlow constructor(
    val upstream: CombinedFlow<Int>,
    val bean: BindCacheBean,
    val scope: CoroutineScope,
    val callback: ResponseLiveData<Unit>?,
    val code: String?
) : Flow<Unit?> {
    override suspend fun collect(collector: FlowCollector<Unit?>) {
        upstream.collect {
            Logger.log("bindDevice >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>  ")
            Logger.log("bindDevice device： $bean")
            Logger.log("bindDevice >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>  ")
            RequestBuilder<Unit>().apply {
                requestFn = BindDeviceCoroutine(
                    bean = bean,
                    deviceId = code
                )::bind
                onSuccess = BindSuccessCallback(bean)
                onFailure = BindFailureCallback(bean)
                onError = BindErrorCallback
            }.launch(scope, callback)
            // Emits one Unit per upstream value, whether or not the callbacks have run.
            collector.emit(Unit)
        }
    }
}
