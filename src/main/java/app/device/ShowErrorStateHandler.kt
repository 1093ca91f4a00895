/*
 * Error callback that shows the fragment's default error state, ignoring code and message.
 */
package app.device

class ShowErrorStateHandler(private val fragment: PlaybackFragment) : (Int?, String?) -> Unit {

    override fun invoke(code: Int?, msg: String?) {
        fragment.stateLayout?.showError()
    }
}
