/*
 * Cancels a Deferred when the observed lifecycle reaches ON_DESTROY, then unregisters itself. It
 * never registers itself, so the caller must add it to the same Lifecycle passed in. The other
 * callbacks only call the defaults.
 */
package com.dalrevo.base.net.util

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

import app.util.Logger

import kotlinx.coroutines.Deferred

class CoroutineLifecycleObserver(private val job: Deferred<*>, private val lifecycle: Lifecycle) :
    DefaultLifecycleObserver {
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // A finished or already cancelled job is left alone. removeObserver runs either way, so
        // the observer is dropped after its one destroy event.
        if (job.isActive) {
            Logger.log("CoroutineLifecycleObserver : onDestroy --> cancel coroutine ")
            job.cancel()
        }
        lifecycle.removeObserver(this)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }


}
