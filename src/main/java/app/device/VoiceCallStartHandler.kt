/*
 * Starts voice sending from the server's reply, and does nothing without the record-audio
 * permission. With the permission, it creates a VoiceHelper for the returned ip and port. It then
 * opens a mono 16-bit PCM AudioRecord at 8000 Hz sized by the fragment's shared minBufferSize, and
 * sets the recording flag. Finally it runs RecordingTask on a new thread and updates the status
 * text and mic icon.
 */
package app.device

import android.Manifest
import android.graphics.Color
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import app.util.Logger
import app.util.RecordingTask
import app.voice.VoiceHelper
import com.dalrevo.guard.bean.VoiceCallBean

class VoiceCallStartHandler(
    private val controller: VideoLiveFragment,
) : Function1<VoiceCallBean?, Unit> {
    override fun invoke(result: VoiceCallBean?) {
        // A null reply yields an empty ip, port 0 and type 1; hz is only logged.
        val ip = result?.ip ?: ""
        val port = result?.port ?: 0

        val type = result?.type ?: 1
        val hz = result?.hz

        Logger.log("type = $type")
        Logger.log("hz = $hz")

        val minBufferSize = VideoLiveFragment.minBufferSize
        if (controller.hasPermission(Manifest.permission.RECORD_AUDIO)) {
            controller.voiceHelper = VoiceHelper(ip, port)

            controller.audioRecord = AudioRecord(
                MediaRecorder.AudioSource.VOICE_COMMUNICATION,
                8000,
                AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT,
                minBufferSize
            )

            controller.recording = true

            Thread(
                RecordingTask(controller, type, 1)
            ).start()

            controller.binding.voiceResultText.text = "语音通话中..."
            controller.binding.micIcon.setColorFilter(Color.parseColor("#FF5AEF60"))
        }
    }
}
