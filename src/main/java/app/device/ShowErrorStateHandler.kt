package app.device

class ShowErrorStateHandler(private val fragment: PlaybackFragment) : (Int?, String?) -> Unit {

    override fun invoke(p1: Int?, p2: String?) {
        // Both arguments are ignored; does nothing when stateLayout is null.
        fragment.stateLayout?.showError()
    }
}
