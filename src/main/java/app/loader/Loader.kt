/*
 * Loader holds one suspend loading function and optional callbacks, and drives them from a
 * coroutine on the main dispatcher. Both load methods call onStart, run loadAsync in an async on
 * another dispatcher, await the result, and then call onSuccess and onComplete. The launch carries
 * an exception handler that calls the failure callbacks and onComplete when an exception reaches
 * it.
 */
package app.loader

import androidx.lifecycle.LifecycleOwner
import app.coroutine.setStateComplete
import app.coroutine.setStateLoading
import app.coroutine.setStateSuccess
import app.request.ResponseLiveData
import com.dalrevo.base.net.util.CoroutineLifecycleObserver
import com.dalrevo.base.net.util.CoroutineLifecycleObserverJob
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * 指定线程加载
 */
class Loader<T> {
    /**
     * This is lateinit, so it must be assigned before load or loadOn. Otherwise the access throws
     * inside the async block.
     */
    lateinit var loadAsync: suspend () -> T
    var onStart: (() -> Unit)? = null
    var onSuccess: ((T) -> Unit)? = null
    var onFailure: ((code: Int?, msg: String?) -> Unit)? = null
    var onError: ((code: Int?, msg: String?) -> Unit)? = null
    var onComplete: (() -> Unit)? = null
    /**
     * 异步加载
     */
    fun load(scope: CoroutineScope) {
        val liveData: ResponseLiveData<T>? = null
        val owner: LifecycleOwner? = null
        val handler = LoadExceptionHandler(this)
        scope.launch(Dispatchers.Main.plus(handler)) {
            onStart?.invoke()
            liveData?.setStateLoading()
            // The deferred comes from scope.async, so it is a child of scope rather than of the
            // launched coroutine. The IO dispatcher keeps loadAsync off the main thread.
            val def = scope.async(Dispatchers.IO) {
                loadAsync.invoke()
            }
            if (owner != null) {
                owner.lifecycle.addObserver(CoroutineLifecycleObserver(def, owner.lifecycle))
            }
            // await suspends the main-thread coroutine until the load ends and rethrows any
            // failure. onSuccess and onComplete therefore run only after a successful load.
            def.await().let { result ->
                onSuccess?.invoke(result)
                liveData?.setStateSuccess(result)
                onComplete?.invoke()
                liveData?.setStateComplete()
            }
        }
    }
    /**
     * 显示指定dispatcher加载
     * @param dispatcher 指定线程加载
     */
    fun loadOn(scope: CoroutineScope,dispatcher: CoroutineDispatcher) {
        // A GlobalScope argument is refused with a thrown Exception before anything is launched.
        if (scope is GlobalScope) {
            throw Exception("GlobalScope must specify LifecycleOwner!")
        }
        val liveData: ResponseLiveData<T>? = null
        val owner: LifecycleOwner? = null
        val handler = SyncExceptionHandler(this)
        val job = scope.launch(Dispatchers.Main.plus(handler)) {
            onStart?.invoke()
            liveData?.setStateLoading()
            val def = scope.async(dispatcher) {
                loadAsync.invoke()
            }
            scope.launch(Dispatchers.Main.plus(handler)) {
                if (owner != null) {
                    owner.lifecycle.addObserver(CoroutineLifecycleObserverJob(def, owner.lifecycle))
                }
            }
            def.await().let { result ->
                onSuccess?.invoke(result)
                liveData?.setStateSuccess(result)
                onComplete?.invoke()
                liveData?.setStateComplete()
            }
        }
        scope.launch(Dispatchers.Main.plus(handler)) {
            if (owner != null) {
                owner.lifecycle.addObserver(CoroutineLifecycleObserverJob(job, owner.lifecycle))
            }
        }
    }
}
