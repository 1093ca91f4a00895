/*
 * Helpers that use kotlinx.coroutines internals, which the file-level suppressions make reachable,
 * to build and resume continuations and to run a block as a scoped coroutine. There are also small
 * Android, lookup and LiveData helpers. runCoroutine wraps the caller's continuation in a
 * ScopeCoroutine and passes it to invokeBlock. invokeBlock turns the block's outcome into a
 * suspend marker, a thrown cause or a plain value. resumeCoroutine reads a DispatchedTask's state
 * once and resumes the delegate, either directly or inside the delegate's own thread context.
 */
@file:Suppress(
    "INVISIBLE_MEMBER",
    "INVISIBLE_REFERENCE",
    "EXPOSED_PARAMETER_TYPE",
    "EXPOSED_FUNCTION_RETURN_TYPE"
)

package app.coroutine

import android.content.Context
import android.view.inputmethod.InputMethodManager
import app.base.BaseHeaderActivity
import app.request.Resource
import app.request.ResponseLiveData
import com.dalrevo.guard.bean.FunctionSwitch
import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.CancellableContinuationImpl
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.DispatchedTask
import kotlinx.coroutines.MODE_CANCELLABLE
import kotlinx.coroutines.MODE_CANCELLABLE_REUSABLE
import kotlinx.coroutines.UndispatchedCoroutine
import kotlinx.coroutines.internal.DispatchedContinuation
import kotlinx.coroutines.internal.NO_THREAD_ELEMENTS
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.unboxState
import kotlinx.coroutines.updateUndispatchedCompletion
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

/**
 * A delegate that is not a DispatchedContinuation always gets a fresh continuation in
 * MODE_CANCELLABLE. Otherwise the one held by the DispatchedContinuation is reused only if
 * resetStateReusable succeeds. If it does not, a new one is made in MODE_CANCELLABLE_REUSABLE.
 */
fun <T> getCancellableContinuation(delegate: Continuation<T>): CancellableContinuationImpl<T> {
    if (delegate !is DispatchedContinuation<T>) return CancellableContinuationImpl(delegate, MODE_CANCELLABLE)
    val cancellable = delegate.claimReusableCancellableContinuation()?.takeIf { it.resetStateReusable() }
    return cancellable ?: CancellableContinuationImpl(delegate, MODE_CANCELLABLE_REUSABLE)
}
fun resumeCoroutine(task: DispatchedTask<Any?>, delegate: Continuation<Any?>, undispatched: Boolean){
    val state = task.takeState()
    // A non-null exception is wrapped as Result.Failure, so the Result built below resumes the
    // continuation with that exception rather than with a value.
    val e = task.getExceptionalResult(state)
    //得到最终值值
    val result = e?.let { failure(e) } ?: task.getSuccessfulResult<Any?>(state)
    // The undispatched path casts the delegate, so callers passing true must hand in a
    // DispatchedContinuation. The inner continuation is then resumed on the current thread.
    if(undispatched){
        val dispatched: DispatchedContinuation<Any?> = (delegate as DispatchedContinuation<Any?>)
        val cont = dispatched.continuation
        val context = cont.context
        val oldValue = updateThreadContext(context, dispatched.countOrElement)
        var undispatchedCompletion: UndispatchedCoroutine<*>? = null
        if (oldValue !== NO_THREAD_ELEMENTS) undispatchedCompletion = cont.updateUndispatchedCompletion(context, oldValue)
       try {
           dispatched.continuation.resumeWith(Result<Any?>(result))
       }finally {
           // This runs in finally, so the thread context is restored even when resumeWith throws.
           // It is skipped only when an UndispatchedCoroutine exists and its clearThreadContext
           // returns false.
           if (undispatchedCompletion == null || undispatchedCompletion.clearThreadContext()) {
               restoreThreadContext(context, oldValue)
           }
       }
    }
    else delegate.resumeWith(Result<Any?>(result))
}

fun runCoroutine(
    block: (ScopeCoroutine<Any?>, Continuation<Any?>) -> Any?
    , uCont: Continuation<Any?>):Any?{
    val coroutine= ScopeCoroutine(uCont = uCont, context = uCont.context)
    return invokeBlock(coroutine, coroutine, block)
}
// 以状态码或数据构造 Resource 并交给 LiveData
fun <T> ResponseLiveData<T>.postStateSuccess(data: T?) =
    postValue(Resource<T>(data))
fun <T> ResponseLiveData<T>.setStateSuccess(data: T?) =
    setValue(Resource<T>(data))
fun <T> ResponseLiveData<T>.setStateError(code: Int?, msg: String?) =
    setValue(Resource<T>(4, code, msg))
fun <T> ResponseLiveData<T>.setStateWarning(code: Int?, msg: String?) =
    setValue(Resource<T>(3, code, msg))
fun <T : Any?> ResponseLiveData<T>.setStateLoading() =
    setValue(Resource<T>(1))
// A request's start (RequestBuilder): the same start state as setStateLoading.
fun <T : Any?> ResponseLiveData<T>.setStateEmpty() =
    setValue(Resource<T>(1))
fun <T : Any?> ResponseLiveData<T>.setStateComplete() =
    setValue(Resource<T>(5))

fun hideSoftInput(activity: BaseHeaderActivity<*>) {
    val imm: InputMethodManager? = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
    imm?.hideSoftInputFromWindow(activity.window.decorView.windowToken, 0)
}
/**
 * 结果为失败时抛出其中的异常
 */
fun throwOnFailure(it: Any?) {
    if (it is Result.Failure) throw  it.exception
}
/**
 * 将异常放到封装类里面
 */
fun failure(exception: Throwable):Result.Failure=Result.Failure(exception)
 /**
  * A throw from safeFunc is captured as CompletedExceptionally, so it takes the same completion
  * path as a normal return.
  */
 fun invokeBlock(coroutine: ScopeCoroutine<Any?>, receiver: ScopeCoroutine<Any?>, safeFunc: (ScopeCoroutine<Any?>, Continuation<Any?>) -> Any?):Any? {
    val outcome :Any?=
        try {
            //这里是执行block的结果
             safeFunc.invoke(receiver, coroutine)
        } catch (e : Throwable) {
            CompletedExceptionally(e, false)
        }
    var result:Any?
     when {
        //挂起程序不需要处理，等child继续
        outcome === COROUTINE_SUSPENDED -> result= COROUTINE_SUSPENDED
        //只有父亲执行体执行结束
        else ->{
            val final = coroutine.makeCompletingOnce(outcome)
            result = when {
                // Children started inside the block are still running, so the caller suspends
                // until the scope completes. For example, a block that launches a child and
                // returns 5 yields COROUTINE_SUSPENDED here, not 5.
                final === COMPLETING_WAITING_CHILDREN -> COROUTINE_SUSPENDED
                // A failure, whether from the block or from a child, is rethrown to the caller
                // instead of being returned.
                final is CompletedExceptionally -> throw final.cause
                else -> final.unboxState()
            }
        }
    }
    return result
}
 /**
  * The match is exact and case-sensitive: "POST" gives true, "GET" gives false, and "get" gives
  * true.
  */
 fun String.hasRequestBody(): Boolean {
    return !(equals("GET") || equals("HEAD"))
}

fun formatDate(date: Date): String {
    val sdf = SimpleDateFormat("yyyy-MM-dd")
    return sdf.format(date)
}
/**
 * This is a linear scan that returns the first item whose functionName equals name. Later
 * duplicates are ignored, and an empty list or no match gives null.
 */
fun findFunctionSwitch(name: String,switchList: List<FunctionSwitch>): FunctionSwitch? {
    var mSwitch: FunctionSwitch? = null
    for (item in switchList) {
        if (name == item.functionName) {
            mSwitch = item
            break
        }
    }
    return mSwitch
}
