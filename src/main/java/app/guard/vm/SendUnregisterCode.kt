/*
 * Requests a verification code for the "unregister" api, with the phone as username.
 */
package app.guard.vm

import api.ApiClient

suspend fun sendUnregisterCode(phone: String) = ApiClient
    .guardApi()
    .sendValidCode(api = "unregister", username = phone)
