/*
 * Sends controlStopNow for the fragment's deviceId and channelId, both read at each call, so one
 * instance can be reused after the channel changes; a missing view model means nothing is sent.
 */
package app.device

import androidx.lifecycle.viewModelScope
import app.request.RequestBuilder
import app.vm.controlStopNow
import app.vm.StopCommandLogger

class PtzStopSender(private val owner: VideoLiveFragment) : () -> Unit {
    override fun invoke() {
        // Skipped without a view model; runs in viewModelScope, so it is cancelled with it.
        owner.viewModel?.also { vm ->
            val scope = vm.viewModelScope
            val request = RequestBuilder<String?>()
            request.request = { controlStopNow(owner.deviceId, owner.channelId) }
            // Only success is handled, by logging.
            request.onSuccess = StopCommandLogger
            request.launch(scope, null)
        }
    }
}
