/*
 * Top-level holder for a single bind listener: assigning callback replaces any earlier one, and
 * removeCache writes through to MMKV via AppState.
 */
package app.cache

import app.toast.AppState

/**
 * Told when a single-device bind ends (bound, refused or failed); the screen that waits for the
 * bind sets it.
 */
var callback: BindResultListener? = null

fun interface BindResultListener {
    fun onResult(result: Any?)
}

/** Drops the cached device with this code (see AppState.removeBindCache). */
fun removeCache(code: String?) = AppState.removeBindCache(code)
