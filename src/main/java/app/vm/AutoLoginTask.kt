/*
 * Writes a log line, then sends the account and MD5 password to the guard login API.
 */
package app.vm

import api.ApiClient
import app.util.Logger

suspend fun autoLogin(account: String, passwordMd5: String) = run {
    Logger.log(" login requestAsync ")
    ApiClient.guardApi().login(account, passwordMd5)
}
