/*
 * Logs the current thread's name, then sends the account and MD5 password to the same login API as
 * autoLogin.
 */
package app.vm

import api.ApiClient
import app.util.Logger

suspend fun loginRequest(account: String, passwordMd5: String) = run {
    Logger.log(" requestAsync thread : ${Thread.currentThread().name}")
    ApiClient.guardApi().login(account, passwordMd5)
}
