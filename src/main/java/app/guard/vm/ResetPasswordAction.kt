/*
 * Suspending action that calls CoroutineDelay.delay(1000) and then the service's resetPassword
 * with phone, password and verifyCode, returning that call's result.
 */
package app.guard.vm

import api.ApiClient
import app.util.CoroutineDelay

/**
 * 重置密码
 */
class ResetPasswordAction constructor(
    val phone: String,
    val password: String,
    val verifyCode: String
) : suspend () -> Any? {
    override suspend fun invoke() :Any?{
        CoroutineDelay.delay(1000)
        return ApiClient.getService().resetPassword(phone, password, verifyCode)
    }
}
