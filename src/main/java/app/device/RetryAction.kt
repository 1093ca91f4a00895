/*
 * Retry callback that restarts the profile fragment's scan when invoked.
 */
package app.device

class RetryAction(private val holder: ProfileFragment) : () -> Unit {

    override fun invoke() {
        holder.startScan()
    }
}
