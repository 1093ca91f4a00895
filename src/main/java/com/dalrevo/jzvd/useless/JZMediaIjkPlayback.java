/*
 * Builds and prepares an IjkMediaPlayer away from the calling thread. prepare calls release,
 * starts a HandlerThread named "JZVD", makes one Handler on its looper and one on the calling
 * thread's looper, then posts runPrepareBody. That method creates the player and applies decoding,
 * buffering, seeking and network options, with overrides for RTSP URLs. It then registers this
 * object for every player callback, sets the URL, starts asynchronous preparation and attaches the
 * view's surface, reporting failures through the calling-thread Handler.
 */
package com.dalrevo.jzvd.useless;

import android.media.AudioManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Surface;

import cn.jzvd.Jzvd;

import com.dalrevo.jzvd.utils.LogUtil;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class JZMediaIjkPlayback extends JZMediaIjkBase {

    public JZMediaIjkPlayback(Jzvd jzvd) {
        super(jzvd);
    }


    @Override
    public void prepare() {
        LogUtil.e(" prepare ");
        // Runs before the thread and handler fields are reassigned below, so it sees the ones left
        // by any earlier prepare.
        release();
        mMediaHandlerThread = new HandlerThread("JZVD");
        mMediaHandlerThread.start();
        mMediaHandler = new Handler(mMediaHandlerThread.getLooper());
        // The no-argument Handler binds to the calling thread's Looper, so prepare must be called
        // on a thread that has one, or this throws.
        handler = new Handler();
        mMediaHandler.post(() -> runPrepareBody());
    }

    private void runPrepareBody() {
        // If the native library cannot load, the error is only logged and the method returns; no
        // onError reaches the view.
        try {
            ijkMediaPlayer = new IjkMediaPlayer();
            ijkMediaPlayer.reset();
        } catch (UnsatisfiedLinkError e) {
            LogUtil.e(" ##############  UnsatisfiedLinkError  ############");
            return;
        }
        ijkMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 1); //是否开启硬解码
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-hevc", 1);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 1);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-handle-resolution-change", 1);
        // 0 keeps audio output off OpenSL ES.
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 0);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", IjkMediaPlayer.SDL_FCC_RV32);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 50);//丢弃packet，防止延迟

        // With 0 the player stays prepared and does not begin playback until start is called.
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0);

        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "http-detect-range-support", 0);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "max-fps", 30);

        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 48);

        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "timeout", 10);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "reconnect", 5);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "dns_cache_clear", 1);

        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "probesize", 1 * 1024 * 1024);//设置仅仅探测视频视频流的拼电信息的包的大小，单位是字节 解码流
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "fpsprobesize", 0);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzeduration", 100);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "max-buffer-size", 1024 * 1024);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "max_cached_duration", 5 * 1000);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "infbuf", 1); // 无限读
        // Seeks aim at the requested position rather than the nearest keyframe.
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "enable-accurate-seek", 1);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "fflags", "fastseek");

        // Starts at 0 and is set to 1 inside the try block below, after the data source.
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "soundtouch", 0);


        if (jzvd != null && jzvd.jzDataSource != null && jzvd.jzDataSource.getCurrentUrl() != null) {
            String url = jzvd.jzDataSource.getCurrentUrl().toString();
            // Case-sensitive substring test: only "rtsp" or "RTSP" match, not "Rtsp".
            if (url.contains("rtsp") || url.contains("RTSP")) {
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "rtsp_transport", "tcp");
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "rtsp_flags", "prefer_tcp");
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "allowed_media_types", "all");
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "timeout", 20000L);

                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "buffer_size", 1316L);
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "infbuf", 1L);
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzemaxduration", 100L);
                // For RTSP this replaces the general probesize of 1 * 1024 * 1024 = 1048576 bytes
                // with 10240, and the framedrop below replaces 50 with 30.
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "probesize", 10240L);
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "flush_packets", 1L);
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", 0);
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 30); // drop frame when cpu is too slow
            }
        }

        // Registered before prepareAsync so that prepared, size, info and error events for this
        // source reach this object.
        ijkMediaPlayer.setOnPreparedListener(this);
        ijkMediaPlayer.setOnVideoSizeChangedListener(this);
        ijkMediaPlayer.setOnCompletionListener(this);
        ijkMediaPlayer.setOnErrorListener(this);
        ijkMediaPlayer.setOnInfoListener(this);
        ijkMediaPlayer.setOnBufferingUpdateListener(this);
        ijkMediaPlayer.setOnSeekCompleteListener(this);
        ijkMediaPlayer.setOnTimedTextListener(this);
        // Any exception is printed and reported to the video view as a player error, and the
        // calls after the failing one in this block are skipped.
        try {
            ijkMediaPlayer.setDataSource(jzvd.jzDataSource.getCurrentUrl().toString());
            ijkMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            ijkMediaPlayer.setScreenOnWhilePlaying(true);
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "soundtouch", 1);
            ijkMediaPlayer.prepareAsync();

            // Wraps whatever SurfaceTexture the view's TextureView holds at this point; it is set
            // after preparation has begun.
            ijkMediaPlayer.setSurface(new Surface(jzvd.textureView.getSurfaceTexture()));
            ijkMediaPlayer.setLogEnabled(false);
        } catch (Exception e) {
            e.printStackTrace();
            // Posted so jzvd.onError runs on the calling thread's looper rather than on the JZVD
            // thread.
            handler.post(() -> jzvd.onError(IjkMediaPlayer.MEDIA_ERROR_IJK_PLAYER, 0));
        }
    }

}
