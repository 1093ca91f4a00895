/*
 * Reads the fragment's view model and deviceId only when invoked, so it can be created before
 * either is set.
 */
package app.device

class VoiceStartAction(
    private val fragment: VideoLiveFragment
) : Function0<Unit> {

    /**
     * Runs once RECORD_AUDIO is granted (PlayerClickListener kind 2) and starts the voice call
     * the mic tap asked for. Does nothing when the fragment has no view model.
     */
    override fun invoke() {
        fragment.viewModel?.voiceStart(fragment.deviceId)
    }
}
