package app.request

import app.coroutine.setStateEmpty
import app.coroutine.setStateLoading
import app.coroutine.setStateSuccess
import app.coroutine.setStateWarning
import app.util.Logger
import androidx.lifecycle.LifecycleOwner
import com.dalrevo.base.bean.ApiResponse
import com.dalrevo.base.net.util.CoroutineLifecycleObserver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * 请求构建
 */
class RequestBuilder<T, K> {

    /**
     * Must be assigned before launch. Otherwise reading it throws inside the coroutine, and the
     * exception handler receives it.
     */
    lateinit var requestAsync: suspend () -> ApiResponse<T>
    var onSuccess: ((T) -> Unit)? = null
    var mapper: ((T) -> K)? = null
    var onFailure: ((Int, String?) -> Unit)? = null
    var onError: ((Int, String?) -> Unit)? = null
    var onComplete: (() -> Unit)? = null

    /**
     * 发起请求
     * @param scope CoroutineScope
     */
    fun launch(scope: CoroutineScope, liveData: ResponseLiveData<K>?) {
        // no lifecycle owner is bound to the request here
        val owner: LifecycleOwner? = null
        val successCode = 0
        // Main dispatcher keeps callbacks and LiveData updates on the main thread. The handler
        // catches any uncaught exception.
        scope.launch(Dispatchers.Main + RequestExceptionHandler(this, liveData)) {

            liveData?.setStateEmpty()

            // Runs the request on IO. A thrown exception surfaces at await below.
            val deferred = scope.async(Dispatchers.IO) {
                Logger.log("request -> launch  thread -> ：${Thread.currentThread().name} ")
                requestAsync()
            }
            if (owner != null) {
                owner.lifecycle.addObserver(CoroutineLifecycleObserver(deferred, owner.lifecycle))
            }
            val request = deferred.await()

            when (request.code) {
                // Only code 0 counts as success. Any other code goes to onFailure and the warning
                // state.
                successCode -> {
                    onSuccess?.invoke(request.data)

                    if (mapper != null) {
                        liveData?.setStateSuccess(mapper!!(request.data))
                    } else {
                        // Without a mapper, T data is handed over as K, so T and K should match.
                        liveData?.setStateSuccess(request.data as? K)
                    }
                }

                else -> {
                    onFailure?.invoke(request.code, request.msg)
                    liveData?.setStateWarning(request.code, request.msg)
                }
            }



            // Runs after both success and failure codes. Thrown exceptions reach the same step
            // through RequestExceptionHandler.
            onComplete?.invoke()
            liveData?.setStateLoading()


        }
    }

}
