/*
 * Login completion callback that only writes a log line.
 */
package app.vm

import app.util.Logger

object LoginCompleteLogger : () -> Unit {
    override fun invoke() {
        Logger.log("login complete")
    }
}
