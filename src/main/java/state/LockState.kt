/*
 * Marker whose string form wraps its symbol in angle brackets: LockState("open") prints as <open>.
 */
package state

/**
 * A named marker state of a lock; equal only to itself, shown by its name.
 */
class LockState(val symbol: String) {
    override fun toString(): String = "<$symbol>"
}
