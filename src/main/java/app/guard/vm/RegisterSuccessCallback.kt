/*
 * One-argument success callback that only logs a fixed line. INSTANCE provides one shared
 * stateless object.
 */
package app.guard.vm

import app.util.Logger
import kotlin.jvm.internal.Lambda

// 成功回调：记录日志
class RegisterSuccessCallback : Lambda<Unit>(1), (Unit) -> Unit {

    override fun invoke(unit: Unit) {
        Logger.log("onSuccess")
    }

    companion object {
        @JvmField
        val INSTANCE = RegisterSuccessCallback()
    }
}
