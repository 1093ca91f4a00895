/*
 * Tunes the inherited ijkMediaPlayer for low-latency network playback with software decoding,
 * frame dropping, small probe and buffer sizes and no packet buffering. When the data source's
 * current URL mentions RTSP, it also sets TCP transport. initConfig relies on the base class's
 * ijkMediaPlayer field, so the player must exist before it runs. As with any ijkplayer option,
 * these only affect a prepare that comes after them.
 */
package com.dalrevo.jzvd.useless;

import android.media.AudioManager;

import cn.jzvd.Jzvd;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class JZMediaIjkRtsp extends JZMediaIjkBase {

    public JZMediaIjkRtsp(Jzvd jzvd) {
        super(jzvd);
    }

    /**
     * 初始化播放配置
     */
    @Override
    public void initConfig() {
        ijkMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        //关闭硬解
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 0);
        //关闭硬解
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-hevc", 0);
        //丢帧调节（优化）
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 50);
        //跳过环路滤波
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 48);

        //预估完成的最小数据（探测区域，优化）
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "probesize", 5000000);
        //持续最长时间（优化）
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzeduration", 3000000);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "fpsprobesize", 0);
        //最大缓冲区大小（内存）（优化）
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "max-buffer-size", 1024 * 1024);
        //最大缓存时长（优化）
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "max_cached_duration", 5000);
        //无限读（优化）
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "infbuf", 0);
        //缓冲区大小（优化）
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "buffer_size", 188 * 7);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", 0);

        //允许所有媒体类型
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "allowed_media_types", "all");

        // If the view, its data source or the current URL is null, the RTSP block is skipped and
        // no transport option is set here.
        if (jzvd != null && jzvd.jzDataSource != null && jzvd.jzDataSource.getCurrentUrl() != null) {
            String url = jzvd.jzDataSource.getCurrentUrl().toString();
            if (url.contains("rtsp") || url.contains("RTSP")) {
                //tcp:稳定传输
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "rtsp_transport", "tcp");
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "rtsp_flags", "prefer_tcp");
                //是否进行视频预存储（1：打开预存储  0：关闭预存储）
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", 0);
            }
        }
    }
}
