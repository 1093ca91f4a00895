/*
 * Wraps a no-argument lambda as a named function type and calls it unchanged.
 */
package app.base

class UnitAction(val action: () -> Unit) : () -> Unit {
    override fun invoke() {
        action.invoke()
    }
}
