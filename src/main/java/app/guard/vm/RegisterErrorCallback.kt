/*
 * Two-argument failure callback that ignores its code and message and only logs a fixed line.
 * INSTANCE provides one shared object.
 */
package app.guard.vm

import app.util.Logger
import kotlin.jvm.internal.Lambda

// 失败回调：记录日志
class RegisterErrorCallback : Lambda<Unit>(2), (Int?, String?) -> Unit {

    override fun invoke(code: Int?, message: String?) {
        Logger.log("onFailed")
    }

    companion object {
        @JvmField
        val INSTANCE = RegisterErrorCallback()
    }
}
