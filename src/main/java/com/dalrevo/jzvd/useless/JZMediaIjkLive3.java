package com.dalrevo.jzvd.useless;

import android.media.AudioManager;

import cn.jzvd.Jzvd;

public class JZMediaIjkLive3 extends JZMediaIjkBase {

    public JZMediaIjkLive3(Jzvd jzvd) {
        super(jzvd);
    }

    @Override
    public void initConfig() {
        ijkMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        //配置ijkPlayer,该部分配置需要参照官方文档配置
        //mediacodec为0，将使用软解码，mediacodec为1则使用硬解码
        ijkMediaPlayer.setOption(4, "mediacodec", 0); //是否开启硬解码
        // HEVC is switched separately; 0 keeps it on software decoding too.
        ijkMediaPlayer.setOption(4, "mediacodec-hevc", 0);
        ijkMediaPlayer.setOption(4, "framedrop", 50);//丢弃packet，防止延迟

        ijkMediaPlayer.setOption(2, "skip_loop_filter", 48);
        ijkMediaPlayer.setOption(1, "probesize", 1 * 1024 * 1024);//设置仅仅探测视频视频流的拼电信息的包的大小，单位是字节 解码流
        ijkMediaPlayer.setOption(1, "fpsprobesize", 0);
        ijkMediaPlayer.setOption(1, "analyzeduration", 100);
        ijkMediaPlayer.setOption(1, "max-buffer-size", 1024 * 1024);
        ijkMediaPlayer.setOption(4, "max_cached_duration", 5 * 1000);
        ijkMediaPlayer.setOption(4, "infbuf", 1); // 无限读

        // Each link is checked, so a missing source skips the RTSP options without failing.
        if (jzvd != null && jzvd.jzDataSource != null && jzvd.jzDataSource.getCurrentUrl() != null) {
            String url = jzvd.jzDataSource.getCurrentUrl().toString();
            // Matches the substring anywhere in the URL, in lowercase or uppercase only.
            if (url.contains("rtsp") || url.contains("RTSP")) {
                ijkMediaPlayer.setOption(1, "rtsp_transport", "tcp");
                ijkMediaPlayer.setOption(1, "rtsp_flags", "prefer_tcp");
                ijkMediaPlayer.setOption(4, "packet-buffering", 0);
            }
        }

    }
}
