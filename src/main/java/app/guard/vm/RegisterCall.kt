/*
 * Registers an account: invoking it waits one second through the project's delay helper, then
 * sends the account, password and verification code to the API service and returns its response.
 */
package app.guard.vm

import api.ApiClient
import com.dalrevo.base.bean.ApiResponse
import app.util.CoroutineDelay.delay

class RegisterCall(val account: String, val pwd: String, val verifyCode: String) {
    suspend operator fun invoke(): ApiResponse<Unit> {
        delay(1_000)
        return ApiClient.service().register(account, pwd, verifyCode)
    }
}
