/*
 * Supplies the options that MediaCodecPlayerCore applies to each new IjkMediaPlayer through the
 * applyOptions hook, which IjkPlayerCore.prepare calls before it sets the data source. The options
 * turn on MediaCodec hardware decoding, with a separate switch for HEVC, set RV32 output and cap
 * the frame rate at 30. They also tune probing, buffering, reconnection and seeking. All calls act
 * on the receiver player, so this class keeps no state of its own.
 */
package app.player

import android.media.AudioManager
import tv.danmaku.ijk.media.player.IjkMediaPlayer

class MediaCodecPlayerCore : IjkPlayerCore() {
    override fun IjkMediaPlayer.applyOptions() {

            // prepare sets the stream type again after this hook returns, and does the same for
            // start-on-prepared and soundtouch, using the same values.
            setAudioStreamType(AudioManager.STREAM_MUSIC)
            // player  硬解码
            setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 1)
            setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-hevc", 1)
            /// 开启自动旋转
            setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 1)
            /// 处理分辨率变化
            setOption(
                IjkMediaPlayer.OPT_CATEGORY_PLAYER,
                "mediacodec-handle-resolution-change",
                1
            )

            /// 关闭opensles
            setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 0)
            /// 设置overlay格式
            setOption(
                IjkMediaPlayer.OPT_CATEGORY_PLAYER,
                "overlay-format",
                IjkMediaPlayer.SDL_FCC_RV32.toLong()
            )
            //// 丢帧
            setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 50)
            //// player
            setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0)
            setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "http-detect-range-support", 0)
            setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "max-fps", 30)
            //// codec
            //// 跳过环路滤波
            setOption(
                IjkMediaPlayer.OPT_CATEGORY_CODEC,
                "skip_loop_filter",
                48L
            )
            ///connection timed out
            setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "timeout", 10)
            //// 断网重连次数
            setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "reconnect", 5)
            setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "dns_cache_clear", 1)
            // 1024 * 1024 = 1,048,576 bytes are read while probing the stream format; the same
            // figure caps the buffer size below.
            setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "probesize", (1024 * 1024).toLong())
            setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "fpsprobesize", 0)
            //// 打开流后分析的最大时长
            setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzeduration", 100)
            /// 设置最大缓存
            setOption(
                IjkMediaPlayer.OPT_CATEGORY_FORMAT,
                "max-buffer-size",
                (1024 * 1024).toLong()
            )
            //// 最大缓存时长
            setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "max_cached_duration", 5000)
            /// 无限读
            setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "infbuf", 1)
            /// 关闭包缓冲
            setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", 0)
            setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "enable-accurate-seek", 1)
            // fastseek trades seek precision for speed in the demuxer and is set alongside
            // enable-accurate-seek above.
            setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "fflags", "fastseek")

            //// 关闭变调
            setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "soundtouch", 0)
        
    }
}
