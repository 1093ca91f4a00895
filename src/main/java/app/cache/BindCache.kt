package app.cache

import app.toast.BuildConfig

/**
 * Told when a single-device bind ends (bound, refused or failed); the screen that waits for the
 * bind sets it.
 */
var callback: BindResultListener? = null

fun interface BindResultListener {
    fun onResult(result: Any?)
}

/** Drops the cached device with this code (see BuildConfig.removeBindCache). */
fun removeCache(code: String?) = BuildConfig.removeBindCache(code)
