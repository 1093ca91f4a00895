package app.request

import app.coroutine.setStateComplete
import app.coroutine.setStateEmpty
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
class RequestBuilder<T> {

    /**
     * The request; it answers an ApiResponse<T>. request, requestFn and requestBlock are one
     * slot under the names the callers use: the first one set is sent. With none set the
     * coroutine throws, and the exception handler receives it.
     */
    @JvmField
    var request: (suspend () -> Any?)? = null
    @JvmField
    var requestFn: (suspend () -> Any?)? = null
    @JvmField
    var requestBlock: (suspend () -> Any?)? = null
    @JvmField
    var onSuccess: ((T) -> Unit)? = null
    /** Same as onSuccess, run after it. */
    @JvmField
    var onResult: ((T) -> Unit)? = null
    @JvmField
    var mapper: ((T) -> Any?)? = null
    @JvmField
    var onFailure: ((Int?, String?) -> Unit)? = null
    /** Same as onFailure, run after it. */
    @JvmField
    var onFailed: ((Int?, String?) -> Unit)? = null
    @JvmField
    var onError: ((Int?, String?) -> Unit)? = null
    @JvmField
    var onComplete: (() -> Unit)? = null

    /**
     * 发起请求
     * @param scope CoroutineScope
     */
    @Suppress("UNCHECKED_CAST")
    fun launch(scope: CoroutineScope, liveData: ResponseLiveData<*>?) {
        // no lifecycle owner is bound to the request here
        val owner: LifecycleOwner? = null
        val successCode = 0
        // Main dispatcher keeps callbacks and LiveData updates on the main thread. The handler
        // catches any uncaught exception.
        scope.launch(Dispatchers.Main + RequestExceptionHandler(this, liveData)) {

            // The request starts: observers show their loading.
            liveData?.setStateEmpty()

            val call = request ?: requestFn ?: requestBlock!!
            // Runs the request on IO. A thrown exception surfaces at await below.
            val deferred = scope.async(Dispatchers.IO) {
                Logger.log("request -> launch  thread -> ：${Thread.currentThread().name} ")
                call()
            }
            if (owner != null) {
                owner.lifecycle.addObserver(CoroutineLifecycleObserver(deferred, owner.lifecycle))
            }
            val response = deferred.await() as ApiResponse<T>

            when (response.code) {
                // Only code 0 counts as success. Any other code goes to onFailure and the warning
                // state.
                successCode -> {
                    onSuccess?.invoke(response.data)
                    onResult?.invoke(response.data)

                    // Without a mapper, T data is handed over as it is.
                    (liveData as ResponseLiveData<Any?>?)?.setStateSuccess(
                        if (mapper != null) mapper!!(response.data) else response.data
                    )
                }

                else -> {
                    onFailure?.invoke(response.code, response.msg)
                    onFailed?.invoke(response.code, response.msg)
                    liveData?.setStateWarning(response.code, response.msg)
                }
            }



            // Runs after both success and failure codes. Thrown exceptions reach the same step
            // through RequestExceptionHandler.
            onComplete?.invoke()
            // The request has ended: observers close their loading.
            liveData?.setStateComplete()


        }
    }

}
