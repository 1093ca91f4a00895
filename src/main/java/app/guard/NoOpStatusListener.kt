/*
 * Listener for a code and a message that does nothing; the dialog passes it as the error handler.
 */
package app.guard

object NoOpStatusListener : (Int?, String?) -> Unit {
    override fun invoke(code: Int?, msg: String?) {
    }
}
