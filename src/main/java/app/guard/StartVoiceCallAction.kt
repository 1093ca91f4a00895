/*
 * Starts a voice call from call details. When microphone permission is already granted, it creates
 * a VoiceHelper for the given address and port, creates an audio recorder, and starts a background
 * thread running AudioRecordRunnable with the call type. The call status text and icon tint are
 * set whether or not permission was granted.
 */
package app.guard

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Color
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import androidx.core.content.ContextCompat
import app.voice.VoiceHelper
import com.dalrevo.guard.bean.VoiceCallBean
import com.dalrevo.guard.useless.JZLiveActivity
import app.util.Logger

class StartVoiceCallAction(private val activity: JZLiveActivity) : Function1<VoiceCallBean?, Unit> {
    override fun invoke(bean: VoiceCallBean?) {
        // A null bean falls back to port 0 and type 1; hz is only logged.
        val ip = bean?.ip ?: ""
        val port = bean?.port ?: 0
        val type = bean?.type ?: 1
        val hz = bean?.hz
        Logger.info("type = $type")
        Logger.info("hz = $hz")
        //开始录取麦克风声音
        if (ContextCompat.checkSelfPermission(
                activity,
                Manifest.permission.RECORD_AUDIO
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            activity.voiceHelper = VoiceHelper(ip, port)
            // Records 8000 Hz mono 16-bit PCM from the voice communication source, using the
            // buffer size from JZLiveActivity.
            activity.audioRecord = AudioRecord(
                MediaRecorder.AudioSource.VOICE_COMMUNICATION,  //低频回音的录音源，适用于VoIP
                8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT,
                JZLiveActivity.minBufferSize
            )
            // The flag is set before the thread starts, so it is already true when the thread
            // begins running.
            activity.isRecording = true
            Thread(AudioRecordRunnable(activity, type)).start()
        }
        activity.binding.voiceResultText.text = "语音通话中..."
        activity.binding.micIcon.setColorFilter(Color.parseColor("#FF5AEF60"))
    }

}
