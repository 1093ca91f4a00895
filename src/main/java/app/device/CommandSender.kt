/*
 * Forwards each command to the view model's control with the owner's ids.
 */
package app.device

class CommandSender(private val owner: VideoLiveFragment) : (String) -> Unit {
    override fun invoke(command: String) {
        owner.viewModel?.control(owner.deviceId, owner.channelId, command)
    }
}
