/*
 * Listener for a code and a message that ignores both; the dialog uses it for failures.
 */
package app.guard

object NoOpMessageListener : (Int?, String?) -> Unit {
    override fun invoke(code: Int?, msg: String?) {
        // no-op lambda
    }
}
