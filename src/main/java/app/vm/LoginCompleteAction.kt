/*
 * Logs that login has finished; the object holds no state.
 */
package app.vm

import app.util.Logger

object LoginCompleteAction : () -> Unit {
  override fun invoke() {
    Logger.log("login complete")
  }
}
