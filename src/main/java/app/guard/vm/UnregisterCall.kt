/*
 * Unregisters an account: waits one second through the project's delay helper, then sends the
 * account, password and verification code to the API service and returns the result untyped.
 */
package app.guard.vm

import api.ApiClient
import app.util.CoroutineDelay.delay

class UnregisterCall(val account: String, val pwd: String, val verifyCode: String) : suspend () -> Any? {
    override suspend fun invoke(): Any? {
        delay(1_000)
        return ApiClient.service().unregister(account, pwd, verifyCode)
    }
}
