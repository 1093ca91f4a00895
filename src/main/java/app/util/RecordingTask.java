/*
 * Runnable that either reports buffer progress to a player or runs a blocking microphone capture
 * loop for a VideoLiveFragment. In the loop, each block of samples is read from the fragment's
 * AudioRecord, encoded to one byte per sample, and posted to its VoiceHelper's handler.
 */
package app.util;

import android.media.AudioRecord;
import android.os.Handler;

import java.util.Arrays;

import app.device.VideoLiveFragment;
import app.lock.LockCodec;
import app.voice.VoiceHelper;

import cn.jzvd.JZMediaSystem;

import com.dalrevo.jzvd.JZMediaIjkLive;

import kotlin.jvm.internal.Intrinsics;

/**
 * The source type depends on kind: JZMediaSystem for 0, VideoLiveFragment for 1, JZMediaIjkLive
 * otherwise.
 */
public final class RecordingTask implements Runnable {
    public final int kind;
    public final Object source;
    public final int arg1;

    public RecordingTask(Object source, int arg1, int kind) {
        this.kind = kind;
        this.source = source;
        this.arg1 = arg1;
    }

    @Override
    public final void run() {
        switch (kind) {
            // Reports arg1 as the buffer progress on the player's jzvd.
            case 0:
                ((JZMediaSystem) source).jzvd.setBufferProgress(this.arg1);
                return;
            case 1:
                VideoLiveFragment videoLiveFragment = (VideoLiveFragment) source;
                // For kind 1, arg1 is the encoding choice, not a progress value.
                int encoding = this.arg1;
                Intrinsics.checkNotNullParameter(videoLiveFragment, "this$0");
                try {
                    AudioRecord audioRecord = videoLiveFragment.audioRecord;
                    if (audioRecord != null) {
                        // A null recorder is skipped here and on each pass of the loop, and then
                        // nothing is read or sent.
                        audioRecord.startRecording();
                    }
                    // The flag is read again on every pass, so the thread running this stays in
                    // the loop until recording is set to false from elsewhere.
                    while (videoLiveFragment.recording) {
                        int bufferSize = VideoLiveFragment.minBufferSize;
                        // Fresh arrays are made on every pass, sized minBufferSize, with one
                        // output byte for each 16-bit sample.
                        short[] samples = new short[bufferSize];
                        byte[] encoded = new byte[bufferSize];
                        AudioRecord audioRecord2 = videoLiveFragment.audioRecord;
                        // read returns the number of samples read or a negative error code. null
                        // here means there is no recorder.
                        Integer readCount = audioRecord2 != null ? Integer.valueOf(audioRecord2.read(samples, 0, bufferSize)) : null;
                        if (readCount != null) {
                            // For example, a read of 320 samples encodes 320 bytes, and only those
                            // 320 are posted.
                            int intValue = readCount.intValue();
                            // 1 encodes A-law and 2 encodes mu-law. Any other encoding leaves the array
                            // unencoded but still sends it.
                            if (encoding != 1) {
                                if (encoding == 2) {
                                    LockCodec.encodeMuLaw(samples, encoded, intValue);
                                }
                            } else {
                                LockCodec.encodeALaw(samples, encoded, intValue);
                            }
                        }
                        VoiceHelper voiceHelper = videoLiveFragment.voiceHelper;
                        if (voiceHelper != null) {
                            Handler handler = voiceHelper.handler;
                            if (handler != null && readCount != null && readCount > 0) {
                                // Sends the bytes of the samples read as message what 0 with the
                                // array as obj. It is skipped if the helper or its handler is
                                // null, or the read gave no samples or an error code.
                                handler.obtainMessage(0, Arrays.copyOf(encoded, readCount)).sendToTarget();
                            }
                        }
                    }
                    // Reached only once recording is false. The recorder is then stopped.
                    Logger.log(" audioRecord -->> stop() ");
                    AudioRecord audioRecord3 = videoLiveFragment.audioRecord;
                    if (audioRecord3 != null) {
                        audioRecord3.stop();
                        return;
                    }
                    return;
                } catch (Throwable unused) {
                    Logger.log("Recording  -->> Failed");
                    return;
                }
            default:
                // Other kinds report arg1 as buffer progress through JZMediaIjkLive.
                JZMediaIjkLive.callSetBufferProgress((JZMediaIjkLive) source, this.arg1);
        }
    }
}
