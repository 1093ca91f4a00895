/*
 * Supports network-facing UI with two helpers: a countdown for a resend-code TextView, and a
 * mapper that turns request failures into numeric codes and messages. handleException sorts the
 * Throwable by class and logs it. It then sends the same code and message to an optional callback
 * and to an optional ResponseLiveData. A 401 HTTP response is the only case that goes to onFailure
 * and a warning state; every other case goes to onError and an error state.
 */
package apiutil

import android.widget.TextView
import androidx.lifecycle.LifecycleCoroutineScope
import app.coroutine.setStateError
import app.coroutine.setStateWarning
import app.countdown.disableClickable
import app.countdown.emitCountDown
import app.countdown.resetText
import app.countdown.updateCountText
import app.request.ResponseLiveData
import app.util.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import retrofit2.HttpException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.util.concurrent.CancellationException

object ApiUtils {

    /**
     * emitCountDown(60, 0) runs on IO because of the first flowOn. The start, each and completion
     * hooks sit above the second flowOn, so they run on Main, where the TextView may be touched.
     * onCompletion also runs when the scope is cancelled, so the fixed label is restored however
     * the countdown stops. The Job from launchIn is not kept.
     */
    fun bindResendCode(view: TextView?, scope: LifecycleCoroutineScope) {
        // 60-step countdown shown on the view, collected on the main thread
        flow { emitCountDown(60, 0) }
            .flowOn(Dispatchers.IO)
            .onStart { view?.disableClickable() }
            .onCompletion { view?.resetText("重发验证码") }
            .onEach { view?.updateCountText(it) }
            .flowOn(Dispatchers.Main)
            .launchIn(scope)

    }

    /**
     * A null throwable does nothing. Either sink may be null. Code 1000010 is shared by non-401
     * HTTP errors, other Exceptions, Errors and bare Throwables, so only the message tells these
     * cases apart.
     */
    fun handleException(
        throwable: Throwable?,
        onFailure: ((code: Int, msg: String) -> Unit)?,
        onError: ((code: Int, msg: String) -> Unit)?,
        responseLiveData: ResponseLiveData<*>?
    ) {
        throwable?.let { t ->
            when (t) {
                is Exception -> {
                    Logger.error("ApiThrowable -->> Exception ")
                    // None of these four classes inherits from another, so reordering the branches
                    // does not change which one is taken.
                    when (t) {
                        is HttpException -> {
                            Logger.error("Request：  HttpException code：${t.code()} ")
                            // Example: a 401 response calls onFailure(401, ...) and
                            // setStateWarning, and onError is not called. A 500 response gives
                            // onError(1000010, "HttpException!") with setStateError, so the real
                            // status survives only in the log.
                            if (t.code() == 401) {
                                Logger.error("handleException： 401  Exception ：$t")
                                onFailure?.invoke(
                                    401,
                                    "账号或密码错误"
                                )
                                if (responseLiveData != null) {
                                    responseLiveData.setStateWarning(
                                        401,
                                        "账号或密码错误"
                                    )
                                }
                            } else {
                                Logger.error("handleException： HttpException  ：$t")
                                onError?.invoke(
                                    1000010,
                                    "HttpException!"
                                )
                                if (responseLiveData != null) {
                                    responseLiveData.setStateError(
                                        1000010,
                                        "HttpException!"
                                    )
                                }
                            }
                        }
                        is CancellationException -> {
                            // On the JVM, the coroutines CancellationException is a typealias of
                            // this class, so a cancelled request coroutine lands here with code
                            // 1000001.
                            Logger.error("handleException： CancellationException   ：$t")
                            onError?.invoke(
                                1000001,
                                "Cancel by user"
                            )
                            if (responseLiveData != null) {
                                responseLiveData.setStateError(
                                    1000001,
                                    "Cancel by user"
                                )
                            }
                        }
                        is ConnectException -> {
                            // ConnectException gets 1000011 and SocketTimeoutException gets
                            // 1000012, so callers can tell a failed connect from a timeout.
                            Logger.error("handleException： ConnectException   ：$t")
                            onError?.invoke(1000011, "ConnectException")
                            if (responseLiveData != null) {
                                responseLiveData.setStateError(
                                    1000011,
                                    "ConnectException"
                                )
                            }
                        }
                        is SocketTimeoutException -> {
                            Logger.error("handleException： SocketTimeoutException   ：$t")
                            onError?.invoke(
                                1000012,
                                "SocketTimeoutException"
                            )
                            if (responseLiveData != null) {
                                responseLiveData.setStateError(
                                    1000012,
                                    "SocketTimeoutException"
                                )
                            }
                        }
                        else -> {
                            // A null message is rendered as the text null, giving
                            // "Exception:null".
                            Logger.error("ApiThrowable -->> Exception : ${t.message}")
                            onError?.invoke(
                                1000010,
                                "Exception:${t.message}"
                            )
                            if (responseLiveData != null) {
                                responseLiveData.setStateError(
                                    1000010,
                                    "Exception:${t.message}"
                                )
                            }
                        }
                    }
                }
                is Error -> {
                    // Error subclasses such as OutOfMemoryError are reported, not rethrown, with
                    // the generic code.
                    Logger.error("ApiThrowable -->> Error ")
                    onError?.invoke(1000010, "Error:${t.message}")
                    if (responseLiveData != null) {
                        responseLiveData.setStateError(
                            1000010,
                            "Error:${t.message}"
                        )
                    }
                }
                else -> {
                    // Only a Throwable that extends neither Exception nor Error reaches this
                    // branch.
                    Logger.error("ApiThrowable -->> unKnown error ")
                    onError?.invoke(1000010, "ApiThrowable:${t.message}")
                    if (responseLiveData != null) {
                        responseLiveData.setStateError(
                            1000010,
                            "ApiThrowable:${t.message}"
                        )
                    }
                }
            }
        }
    }

}
