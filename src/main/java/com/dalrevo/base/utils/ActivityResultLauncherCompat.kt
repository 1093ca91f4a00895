/*
 * Registers an activity-result contract with the activity when it reaches ON_CREATE and passes
 * each result to a settable callback. The constructor adds the object as an observer of the
 * activity's lifecycle. onCreate stores the launcher, onStart throws if no launcher exists by
 * then, and onDestroy unregisters.
 */
package com.dalrevo.base.utils

import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

class ActivityResultLauncherCompat<I, O>(
    activity: FragmentActivity,
    contract: ActivityResultContracts.RequestMultiplePermissions
) : LifecycleObserver,
    ActivityResultCallback<O> {
    private val owner: LifecycleOwner
    private val caller: ActivityResultCaller
    private val contract: ActivityResultContract<I, O>
    private val registry: ActivityResultRegistry? = null
    /**
     * Receives each result. A result that arrives while this is null is dropped.
     */
    var callback: ActivityResultCallback<O>? = null
    var launcher: ActivityResultLauncher<I>? = null
    override fun onActivityResult(result: O) {
        callback?.onActivityResult(result)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate(owner: LifecycleOwner) {
        // Registration has to happen before STARTED, which the onStart check enforces. That is why
        // it runs on ON_CREATE rather than when launch is first needed.
        launcher = if (registry == null) {
            caller.registerForActivityResult(
                contract, this
            )
        } else {
            caller.registerForActivityResult(
                contract, registry!!, this
            )
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy(owner: LifecycleOwner) {
        this.owner.lifecycle.removeObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart(owner: LifecycleOwner) {
        if (launcher == null) {
            throw IllegalStateException("ActivityResultLauncherCompat must initialize before they are STARTED.")
        }
    }

    init {
        owner = activity
        caller = activity
        @Suppress("UNCHECKED_CAST")
        this.contract = contract as ActivityResultContract<I, O>
        activity.lifecycle.addObserver(this)
    }
}
