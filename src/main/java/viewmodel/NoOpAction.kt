/*
 * Action that returns at once, for callbacks that need no work.
 */
package viewmodel

/** Does nothing. */
object NoOpAction : () -> Unit {
    override fun invoke() {
    }
}
