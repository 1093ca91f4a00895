package app.device

class ReleaseRecorderAction(
    private val fragment: VideoLiveFragment
) : Function0<Unit> {

    /**
     * Does nothing when the fragment has no view model.
     */
    override fun invoke() {
        fragment.viewModel?.voiceStart(fragment.deviceId)
    }
}
