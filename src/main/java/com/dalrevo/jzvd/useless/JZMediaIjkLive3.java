/*
 * Sets options on the IjkMediaPlayer held in the inherited ijkMediaPlayer field, aiming at low
 * latency: software decoding, frame dropping, small probe and analyze values, a capped cache and
 * unlimited reading. Sources whose URL names RTSP also get TCP-only transport with packet
 * buffering off. initConfig only sets options and does not create, prepare or start the player.
 */
package com.dalrevo.jzvd.useless;

import android.media.AudioManager;

import cn.jzvd.Jzvd;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class JZMediaIjkLive3 extends JZMediaIjkBase {

    public JZMediaIjkLive3(Jzvd jzvd) {
        super(jzvd);
    }

    @Override
    public void initConfig() {
        ijkMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        //配置ijkPlayer,该部分配置需要参照官方文档配置
        //mediacodec为0，将使用软解码，mediacodec为1则使用硬解码
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 0); //是否开启硬解码
        // HEVC hardware decoding is off too, so H.265 streams also decode in software.
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-hevc", 0);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 50);//丢弃packet，防止延迟

        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 48);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "probesize", 1 * 1024 * 1024);//设置仅仅探测视频视频流的拼电信息的包的大小，单位是字节 解码流
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "fpsprobesize", 0);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzeduration", 100);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "max-buffer-size", 1024 * 1024);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "max_cached_duration", 5 * 1000);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "infbuf", 1); // 无限读

        // Each link is checked, so a missing view, data source or URL skips the RTSP options
        // instead of throwing.
        if (jzvd != null && jzvd.jzDataSource != null && jzvd.jzDataSource.getCurrentUrl() != null) {
            String url = jzvd.jzDataSource.getCurrentUrl().toString();
            // Case-sensitive substring test: "Rtsp" is not matched, while any URL containing
            // "rtsp" anywhere is.
            if (url.contains("rtsp") || url.contains("RTSP")) {
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "rtsp_transport", "tcp");
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "rtsp_flags", "prefer_tcp");
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", 0);
            }
        }

    }
}
