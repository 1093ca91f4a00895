package app.guard.vm

import api.ApiClient

/**
 * Asks the guard API for the latest version for the "android" platform.
 */
suspend fun aboutVersionLatest() = ApiClient
    .guardApi()
    .getLatestAppVersion("android")
