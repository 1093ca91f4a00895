/*
 * Wraps a lock state, exposes it read-only and labels it in toString.
 */
package app.lock

import state.LockState

class Empty(value: LockState) {
    private val content: Any = value
    val value: Any
        get() = content

    override fun toString(): kotlin.String = "Empty[$content]"
}
