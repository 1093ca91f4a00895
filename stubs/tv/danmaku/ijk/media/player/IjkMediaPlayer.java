/*
 * Stand-in for ijkplayer-java's IjkMediaPlayer (IjkPlayer is not served and is native, its record
 * API comes from a forked build). It keeps the members the app calls and hands playback on to
 * Android's MediaPlayer: data source, surface, prepare, start/pause/seek, volume, speed and the
 * listeners. ffmpeg options are kept; "start-on-prepared" is honoured. Cache sizes are not known to
 * MediaPlayer and read as 0; recording is not supported (-1).
 */
package tv.danmaku.ijk.media.player;

import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Build;
import android.view.Surface;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class IjkMediaPlayer implements IMediaPlayer {
    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_CODEC = 2;
    public static final int OPT_CATEGORY_PLAYER = 4;
    public static final int SDL_FCC_RV32 = 0x32335652;

    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private final Map<String, Object> options = new HashMap<>();
    private String dataSource;
    private float speed = 1.0f;
    private boolean prepared = false;

    private OnPreparedListener onPreparedListener;
    private OnErrorListener onErrorListener;

    public IjkMediaPlayer() {
        mediaPlayer.setOnPreparedListener(mp -> {
            prepared = true;
            applySpeed();
            if (onPreparedListener != null) onPreparedListener.onPrepared(this);
            if (!Long.valueOf(0).equals(options.get(OPT_CATEGORY_PLAYER + ":start-on-prepared"))) {
                mediaPlayer.start();
            }
        });
        // Errors always reach the listener with what set to MEDIA_ERROR_IJK_PLAYER and
        // MediaPlayer's what as extra, and MediaPlayer's own extra is dropped; ijkplayer passes
        // its native what and extra.
        mediaPlayer.setOnErrorListener((mp, what, extra) ->
                onErrorListener != null && onErrorListener.onError(this, MEDIA_ERROR_IJK_PLAYER, what));
    }

    public void setOption(int category, String name, long value) {
        options.put(category + ":" + name, value);
    }

    public void setOption(int category, String name, String value) {
        options.put(category + ":" + name, value);
    }

    public void setLogEnabled(boolean enable) {
    }

    public void reset() {
        prepared = false;
        mediaPlayer.reset();
    }

    public void setDataSource(String path) throws IOException {
        dataSource = path;
        mediaPlayer.setDataSource(path);
    }

    public String getDataSource() {
        return dataSource;
    }

    public void setAudioStreamType(int streamType) {
        mediaPlayer.setAudioStreamType(streamType);
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
        mediaPlayer.setScreenOnWhilePlaying(screenOn);
    }

    public void setSurface(Surface surface) {
        mediaPlayer.setSurface(surface);
    }

    public void prepareAsync() {
        mediaPlayer.prepareAsync();
    }

    public void start() {
        mediaPlayer.start();
    }

    public void pause() {
        mediaPlayer.pause();
    }

    public void release() {
        prepared = false;
        mediaPlayer.release();
    }

    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    public void seekTo(long msec) {
        mediaPlayer.seekTo((int) msec);
    }

    public long getCurrentPosition() {
        return mediaPlayer.getCurrentPosition();
    }

    public long getDuration() {
        return mediaPlayer.getDuration();
    }

    @Override
    public int getVideoWidth() {
        return mediaPlayer.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return mediaPlayer.getVideoHeight();
    }

    public void setVolume(float left, float right) {
        mediaPlayer.setVolume(left, right);
    }

    public void setSpeed(float speed) {
        this.speed = speed;
        if (prepared) applySpeed();
    }

    public float getSpeed(float defaultSpeed) {
        return speed > 0 ? speed : defaultSpeed;
    }

    /** PlaybackParams exist from API 23; below that the speed stays 1x. */
    private void applySpeed() {
        if (Build.VERSION.SDK_INT >= 23) {
            PlaybackParams params = mediaPlayer.getPlaybackParams();
            // a player without playback params (Robolectric's) keeps 1x
            if (params != null) mediaPlayer.setPlaybackParams(params.setSpeed(speed));
        }
    }

    /**
     * This is always 0, where ijkplayer reads the figure from its native player; the other cache
     * getters and getTcpSpeed below are fixed at 0 in the same way.
     */
    public long getAudioCachedBytes() {
        return 0;
    }

    public long getAudioCachedDuration() {
        return 0;
    }

    public long getAudioCachedPackets() {
        return 0;
    }

    public long getVideoCachedBytes() {
        return 0;
    }

    public long getVideoCachedDuration() {
        return 0;
    }

    public long getVideoCachedPackets() {
        return 0;
    }

    public long getTcpSpeed() {
        return 0;
    }

    /** Player name, and the container format taken from the data source (scheme or extension). */
    public MediaInfo getMediaInfo() {
        MediaInfo info = new MediaInfo();
        info.mMediaPlayerName = "AndroidMediaPlayer";
        info.mMeta = new IjkMediaMeta();
        if (dataSource != null) {
            Uri uri = Uri.parse(dataSource);
            String path = uri.getLastPathSegment();
            String scheme = uri.getScheme();
            if (scheme != null && !scheme.startsWith("http") && !"file".equals(scheme)) {
                info.mMeta.mFormat = scheme;
            } else if (path != null && path.contains(".")) {
                info.mMeta.mFormat = path.substring(path.lastIndexOf('.') + 1);
            }
        }
        return info;
    }

    public int isRecord() {
        return 0;
    }

    public int startRecord(String path) {
        return -1;
    }

    public int stopRecord() {
        return -1;
    }

    public void setRecordListener(IRecordListener listener) {
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        mediaPlayer.setOnCompletionListener(listener == null ? null : mp -> listener.onCompletion(this));
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        mediaPlayer.setOnBufferingUpdateListener(listener == null ? null : (mp, percent) -> listener.onBufferingUpdate(this, percent));
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        mediaPlayer.setOnSeekCompleteListener(listener == null ? null : mp -> listener.onSeekComplete(this));
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        mediaPlayer.setOnVideoSizeChangedListener(listener == null ? null
                : (mp, width, height) -> listener.onVideoSizeChanged(this, width, height, 1, 1));
    }

    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        mediaPlayer.setOnInfoListener(listener == null ? null : (mp, what, extra) -> listener.onInfo(this, what, extra));
    }

    public void setOnTimedTextListener(OnTimedTextListener listener) {
        mediaPlayer.setOnTimedTextListener(listener == null ? null
                : (mp, text) -> listener.onTimedText(this, text == null ? null : new IjkTimedText(text.getBounds(), text.getText())));
    }
}
