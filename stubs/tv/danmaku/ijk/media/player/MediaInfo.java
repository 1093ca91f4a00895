/*
 * Stand-in for ijkplayer-java's MediaInfo (IjkPlayer is not served): what IjkMediaPlayer reports
 * about the player and the stream it plays.
 */
package tv.danmaku.ijk.media.player;

public class MediaInfo {
    public String mMediaPlayerName;
    public String mVideoDecoder;
    public String mVideoDecoderImpl;
    public String mAudioDecoder;
    public String mAudioDecoderImpl;
    public IjkMediaMeta mMeta;
}
