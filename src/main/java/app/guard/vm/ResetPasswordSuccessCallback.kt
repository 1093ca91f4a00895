/*
 * A successful password reset only writes a log line here, with no toast.
 */
package app.guard.vm

class ResetPasswordSuccessCallback(private val viewModel: CommonVM) : (Unit) -> Unit {
    override fun invoke(result: Unit) {
        viewModel.logMessage("resetPassword onSuccess")
    }
}
