/*
 * Suspending action that calls the service's sendValidCode with the fixed first argument "reset"
 * and the phone.
 */
package app.guard.vm

import api.ApiClient

/**
 * 获取验证码
 */
class SendVerificationCodeAction constructor(
    val phone: String
) : suspend () -> Any? {
    override suspend fun invoke(): Any? {
        return ApiClient.getService().sendValidCode("reset", phone)
    }
}
