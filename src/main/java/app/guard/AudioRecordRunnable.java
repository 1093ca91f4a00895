/*
 * Captures microphone audio on a worker thread while the activity's isRecording flag stays true.
 * Each pass reads PCM samples from the activity's AudioRecord and encodes them as A-law or mu-law
 * according to mode. It then posts the bytes as message 0 to the voice helper's handler. When the
 * flag is cleared, the recorder is stopped.
 */
package app.guard;

import android.media.AudioRecord;
import android.os.Handler;

import app.lock.LockCodec;
import app.util.Logger;
import app.voice.VoiceHelper;

import com.dalrevo.guard.useless.JZLiveActivity;

public final class AudioRecordRunnable implements Runnable {
    public final JZLiveActivity activity;
    public final int mode;

    @Override
    public final void run() {
        try {
            AudioRecord audioRecord = this.activity.audioRecord;
            if (audioRecord != null) {
                audioRecord.startRecording();
            }

            // isRecording is read again on every pass, so clearing it from another thread ends the
            // loop after the current read.
            while (this.activity.isRecording) {
                int maxJitter = JZLiveActivity.minBufferSize;
                // New arrays on each pass mean a posted byte array is never overwritten by the
                // next read.
                short[] samples = new short[maxJitter];
                byte[] b = new byte[maxJitter];
                Integer dataLength;
                AudioRecord recorder = this.activity.audioRecord;
                if (recorder != null) {
                    dataLength = recorder.read(samples, 0, maxJitter);
                } else {
                    // With no recorder nothing is read, but the zero-filled byte array is still
                    // posted below.
                    dataLength = null;
                }

                if (dataLength != null) {
                    // Mode 1 and 2 select the encoding of the PCM samples; other modes leave the buffer empty.
                    if (this.mode != 1) {
                        if (this.mode == 2) {
                            LockCodec.encodeMuLaw(samples, b, dataLength);
                        }
                    } else {
                        LockCodec.encodeALaw(samples, b, dataLength);
                    }
                }

                VoiceHelper voiceHelper = this.activity.voiceHelper;
                if (voiceHelper != null) {
                    Handler handler = voiceHelper.handler;
                    if (handler != null) {
                        handler.obtainMessage(0, b).sendToTarget();
                    }
                }
            }

            Logger.log(" audioRecord -->> stop() ");
            AudioRecord stoppedRecord = this.activity.audioRecord;
            if (stoppedRecord != null) {
                stoppedRecord.stop();
            }
        } catch (Throwable e) {
            // Any failure, including from startRecording, ends the loop, and the stop call after
            // it is skipped.
            Logger.log("Recording  -->> Failed");
        }
    }

    public AudioRecordRunnable(JZLiveActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }
}
