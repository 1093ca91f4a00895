/*
 * Logs that a voice broadcast stopped, printing the Unit result as well.
 */
package app.vm

import app.util.Logger

object VoiceStopLogger : (Unit) -> Unit {
    override fun invoke(result: Unit) {
        Logger.log("voiceStop   onSuccess  :$result")
    }
}
