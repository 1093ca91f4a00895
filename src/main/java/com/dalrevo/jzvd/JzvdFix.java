/*
 * Extends the JzvdStd player view with a polling loop, automatic restarts and custom touch
 * gestures. A Handler tick runs every 333 ms while the view is attached and playing. Each tick
 * reads cache and decoder figures from whichever player engine backs mediaInterface, passes them
 * to the chaseFrame hook and the MediaInfoListener, and checks for a buffering stall. onInfo and
 * checkBuffering share the buffering state. onError and checkBuffering restart playback.
 * Single-finger drags on the surface container pick brightness or volume changes. A separate
 * method scales the whole view with a two-finger pinch.
 */
package com.dalrevo.jzvd;

import android.content.Context;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import cn.jzvd.JZDataSource;
import cn.jzvd.JZMediaInterface;
import cn.jzvd.JZMediaSystem;
import cn.jzvd.JZUtils;
import cn.jzvd.JzvdStd;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.PlaybackException;
import com.dalrevo.jzvd.api.ISpeedListener;
import com.dalrevo.jzvd.api.MediaInfoListener;
import com.dalrevo.jzvd.useless.JZMediaIjkBase;
import com.dalrevo.jzvd.utils.LogUtil;

import java.lang.ref.WeakReference;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.MediaInfo;

public class JzvdFix extends JzvdStd {
    /**
     * Delay in milliseconds between polling ticks, which gives about three ticks per second.
     */
    private static final int MSG_INTERVAL = 333;
    /**
     * Message code for the polling tick; handleMessage ignores any other what value.
     */
    private static final int MSG_INFO = 1111;

    /**
     * Bounds for the pinch scale in onTwoFingerTouch; 1 keeps the view from shrinking below its
     * normal size.
     */
    private static final float SCALE_MIN = 1f;
    public static final float SCALE_MAX = 4f;

    /**
     * Set through setSpeedListener, and public so callers can also assign it directly.
     */
    public ISpeedListener speedListener;
    /**
     * Created on the first call to sendInfoMsg; sendInfoMsg and stopInfoMsg both use this same
     * instance to start and stop the tick loop.
     */
    private InfoHandler infoHandler;

    /**
     * Handler that drives the polling loop; it holds the view through a WeakReference so queued
     * messages do not keep a discarded view reachable.
     */
    public static class InfoHandler extends Handler {
        private final WeakReference<JzvdFix> jzVideo;

        public InfoHandler(JzvdFix thiz) {
            jzVideo = new WeakReference<>(thiz);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_INFO) {
                // The next tick is queued before any work is done. The loop keeps running until
                // stopInfoMsg removes it, and it still runs after the view has been collected,
                // when each tick does nothing.
                sendMessageDelayed(obtainMessage(MSG_INFO), MSG_INTERVAL);
                // get() is checked on every tick because the view may be collected between ticks.
                if (jzVideo != null && jzVideo.get() != null) {
                    jzVideo.get().getMediaInfo();
                    jzVideo.get().checkBuffering();
                }
            }
        }
    }

    /**
     * Set true on a buffering-start info event and false on a buffering-end event; checkBuffering
     * reads it on every tick.
     */
    private boolean isBuffering = false; //当前是否正在缓冲
    /**
     * Wall-clock milliseconds, stamped at buffering start and again after each timeout retry, so
     * retries during one long stall come about 5 s apart.
     */
    private long lastBufferingTime = 0; //上次缓冲时间
    /**
     * Counts buffering starts over the view's life; the first stall reports 1 to the listener.
     */
    private int bufferTime = 0;//缓冲 卡顿 次数
    /**
     * onError compares retryTime with this before incrementing it, so the values 0, 1 and 2 permit
     * a restart, for three in all.
     */
    private static final int MAX_RETRY_TIME = 3; //最大重连次数
    private int retryTime = 0;//已经重连次数
    /**
     * When null, the polled figures still reach chaseFrame but nothing else.
     */
    private MediaInfoListener infoListener;


    public JzvdFix(Context context) {
        super(context);
    }

    public JzvdFix(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Handles only taps on the surface. A confirmed single tap toggles the controls, and a double
     * tap falls through to the default handler, which returns false.
     */
    public GestureDetector zccGestureDetector = new GestureDetector(getContext().getApplicationContext(), new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return super.onDoubleTap(e);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // A tap that ends a seek or a volume drag does not toggle the controls.
            if (!mChangePosition && !mChangeVolume) {
                onClickUiToggle();
            }
            return super.onSingleTapConfirmed(e);
        }
    });

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Polling starts on attach, even before playback begins.
        sendInfoMsg();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing the queued ticks stops the handler from calling into a detached view.
        stopInfoMsg();
    }

    /**
     * Clears any queued tick before sending an immediate one. Attach and onStatePlaying both call
     * this, and without the clearing each call would start another self-rescheduling chain, so the
     * stats would be read more than once per interval.
     */
    private void sendInfoMsg() {
        if (null == infoHandler) {
            infoHandler = new InfoHandler(this);
        }
        infoHandler.removeMessages(MSG_INFO);
        infoHandler.removeCallbacksAndMessages(null);
        infoHandler.sendEmptyMessage(MSG_INFO);
    }

    /**
     * Does nothing if the handler was never created.
     */
    private void stopInfoMsg() {
        if (null != infoHandler) {
            infoHandler.removeMessages(MSG_INFO);
            infoHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        // Restarts polling, which onStatePause and onStateNormal stop.
        sendInfoMsg();
    }

    @Override
    public void onStatePause() {
        super.onStatePause();
        stopInfoMsg();
    }

    @Override
    public void onCompletion() {
        // Replaces a null jzDataSource, or one whose current URL is null, with a source built from
        // an empty string. super.onCompletion then gets a non-null source.
        if (jzDataSource == null || jzDataSource.getCurrentUrl() == null) {
            LogUtil.e("JzvdFix  onCompletion : jzDataSource or jzDataSource.getCurrentUrl is null ");
            jzDataSource = new JZDataSource("");
        }
        super.onCompletion();
    }

    @Override
    public void reset() {
        // Same substitution as in onCompletion, done before super.reset runs.
        if (jzDataSource == null || jzDataSource.getCurrentUrl() == null) {
            LogUtil.e("JzvdFix  reset : jzDataSource or jzDataSource.getCurrentUrl is null ");
            jzDataSource = new JZDataSource("");
        }
        super.reset();
    }

    @Override
    public void onStateNormal() {
        super.onStateNormal();
        stopInfoMsg();
    }

    /**
     * Called on every tick. Example: buffering starts at t = 0; the fifteenth tick comes at about
     * 4995 ms, which is not over 5000, so the retry fires on the sixteenth, at about 5328 ms.
     * Restamping the time after the retry means the next check waits another 5 s.
     */
    private void checkBuffering() {
        if (isBuffering && System.currentTimeMillis() - lastBufferingTime > 5000) {
            LogUtil.e("checkBuffering --->>> TimeOut  ---->>> reload ");
            this.clickRetryBtn();
            lastBufferingTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onError(int what, int extra) {
        // The base handling runs first; a restart is tried only after it.
        super.onError(what, extra);
        // An ijk player error code always qualifies for a restart, whatever extra is.
        if (IMediaPlayer.MEDIA_ERROR_IJK_PLAYER == what) {
            if (retryTime < MAX_RETRY_TIME) {
                // The logged count is the value before this retry, so the first retry logs 0.
                LogUtil.e("ijk load video failed -->> reload time = " + retryTime);
                retryTime++;
                this.startVideo();
            } else {
                LogUtil.e("ijk load video failed -->> reload too many time ");
            }
        } else if ((PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED == what || PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT == what) && 888 == extra) {
            if (retryTime < MAX_RETRY_TIME) {
                LogUtil.e("exo load video failed -->> reload time = " + retryTime);
                retryTime++;
                this.startVideo();
            } else {
                LogUtil.e("exo load video failed -->> reload too many time ");
            }
        }
    }

    @Override
    public void showWifiDialog() {
        this.startVideo();
    }

    @Override
    public void onInfo(int what, int extra) {
        super.onInfo(what, extra);
        // The buffering-start and buffering-end codes drive the stall check. Rendering start is
        // only logged.
        if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {
            LogUtil.e("onInfo MEDIA_INFO_BUFFERING_START =======  开始缓冲 ");
            isBuffering = true;
            lastBufferingTime = System.currentTimeMillis();
            bufferTime++;
            if (null != infoListener) {
                infoListener.bufferTime(bufferTime);
            }
        } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {
            isBuffering = false;
            LogUtil.e("onInfo MEDIA_INFO_BUFFERING_END  =======  结束缓冲 ");
        } else if (what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            LogUtil.e("onInfo =================================  开始渲染 ");
        }
    }

    //ijk 拉流的缓存，数组的缓存，解码器等
    public void getMediaInfo() {
        if (mediaInterface != null) {
            if (mediaInterface instanceof JZMediaIjkLive) {
                getIjkMediaInfo(((JZMediaIjkLive) mediaInterface).ijkMediaPlayer);
            } else if (mediaInterface instanceof JZMediaIjkBase) {
                getIjkMediaInfo(((JZMediaIjkBase) mediaInterface).ijkMediaPlayer);
            } else if (mediaInterface instanceof JZMediaSystem) {
                getSystemMediaInfo(((JZMediaSystem) mediaInterface).mediaPlayer);
            } else if (mediaInterface instanceof JZMediaExo) {
                getExoMediaInfo(((JZMediaExo) mediaInterface).getExoPlayer());
            }
        }
    }

    /**
     * ExoPlayer reports a single total buffered duration, so the same value stands for both the
     * video and audio cache. Packet counts are passed as 0, haveVideoInfo as false and the MIME
     * type as empty.
     */
    private void getExoMediaInfo(ExoPlayer exoPlayer) {
        if (exoPlayer != null) {
            Format audioFormat = exoPlayer.getAudioFormat();
            Format videoFormat = exoPlayer.getVideoFormat();
            String audioDecoder = null;
            String audioMimeType = null;
            String videoDecoder = null;
            String videoMimeType = null;
            if (audioFormat != null) {
                // Takes the MIME type from sampleMimeType and the codec string from codecs. If the
                // player reports no format for a track, both fields for that track stay null.
                audioMimeType = audioFormat.sampleMimeType;
                audioDecoder = audioFormat.codecs;
            }
            if (videoFormat != null) {
                videoMimeType = videoFormat.sampleMimeType;
                videoDecoder = videoFormat.codecs;
            }

            long videoCacheTime = exoPlayer.getTotalBufferedDuration();
            long audioCacheTime = videoCacheTime;

            chaseFrame(false, "", mediaInterface, videoCacheTime, audioCacheTime, 0, 0);

            if (null != infoListener) {
                infoListener.videoCache(exoPlayer.getTotalBufferedDuration(), 0);
                infoListener.decoder("exo", "", videoDecoder, videoMimeType, audioDecoder, audioMimeType);
            }
        }
    }

    private void getIjkMediaInfo(IjkMediaPlayer ijkMediaPlayer) {
        if (ijkMediaPlayer != null) {
            // The ijk player gives separate audio and video cache durations and packet counts. The
            // format name comes from mMeta when it is present.
            MediaInfo mediaInfo = ijkMediaPlayer.getMediaInfo();
            ijkMediaPlayer.getAudioCachedBytes();
            long audioCacheTime = ijkMediaPlayer.getAudioCachedDuration();
            ijkMediaPlayer.getVideoCachedBytes();
            long videoCacheTime = ijkMediaPlayer.getVideoCachedDuration();
            String videoMimeType = mediaInfo.mMeta != null ? mediaInfo.mMeta.mFormat : null;

            chaseFrame(true, videoMimeType, mediaInterface, videoCacheTime, audioCacheTime, ijkMediaPlayer.getVideoCachedPackets(),
                    ijkMediaPlayer.getAudioCachedPackets());

            // The packet counts are read again for the listener, so they can differ slightly from
            // the values just passed to chaseFrame.
            if (null != infoListener) {
                infoListener.videoCache(videoCacheTime, ijkMediaPlayer.getVideoCachedPackets());
                infoListener.audioCache(audioCacheTime, ijkMediaPlayer.getAudioCachedPackets());
                infoListener.tcpSpeed(ijkMediaPlayer.getTcpSpeed());
                infoListener.decoder(mediaInfo.mMediaPlayerName, videoMimeType, mediaInfo.mVideoDecoder, mediaInfo.mVideoDecoderImpl, mediaInfo.mAudioDecoder, mediaInfo.mAudioDecoderImpl);
            }
        }
    }

    public void setMediaInfoListener(MediaInfoListener infoListener) {
        // Pass null to stop stats from reaching a listener; every listener call checks for null
        // first.
        this.infoListener = infoListener;
    }

    public void setSpeedListener(ISpeedListener speedListener) {
        this.speedListener = speedListener;
    }

    /**
     * Only logs. Metrics need API 26+ and playback params need API 23+. The player is read only
     * while playing, since a player still preparing throws on these calls. The final log line runs
     * even when mediaPlayer is null.
     */
    private void getSystemMediaInfo(MediaPlayer mediaPlayer) {

        if (mediaPlayer != null && state == STATE_PLAYING) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                if (mediaPlayer.isPlaying()) {
                    if (mediaPlayer.getMetrics() != null) {
                        String videoMimeType = mediaPlayer.getMetrics().getString(MediaPlayer.MetricsConstants.MIME_TYPE_VIDEO);
                        String audioMimeType = mediaPlayer.getMetrics().getString(MediaPlayer.MetricsConstants.MIME_TYPE_AUDIO);
                        LogUtil.e("getSystemMediaInfo getMetrics ###### video = " + videoMimeType);
                        LogUtil.e("getSystemMediaInfo getMetrics ###### audio = " + audioMimeType);
                    }
                }
            }
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                LogUtil.e("getSystemMediaInfo getPlaybackParams ###### " + " " + mediaPlayer.getPlaybackParams().toString());
                if (mediaPlayer.getPlaybackParams() != null) {
                    LogUtil.e("getSystemMediaInfo getPlaybackParams ###### speed = " + mediaPlayer.getPlaybackParams().getSpeed());
                }
            }

            LogUtil.e("getSystemMediaInfo  getTrackInfo ###### " + " " + mediaPlayer.getTrackInfo().toString());
        }

        LogUtil.e("getSystemMediaInfo >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> ");
    }

    /**
     * Hook that each ijk or exo tick calls with the latest cache figures, while the system-player
     * path never calls it. haveVideoInfo is true only from the ijk path. The base version does
     * nothing.
     */
    public void chaseFrame(boolean haveVideoInfo, String videoMimeType, JZMediaInterface mediaInterface, long videoCacheMs, long audioCacheMs, long videoCachePackets, long audioCachePackets) {
        // 默认不处理，子类可重写
    }


    /* surface_container 单指触摸 */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Surface touches with two or more pointers are consumed here without being handled, since
        // only single-pointer events are forwarded.
        int id = v.getId();
        if (id == R.id.surface_container) {
            if (1 == event.getPointerCount()) {
                onOneFingerTouch(v, event);
            }
        } else if (id == R.id.bottom_seek_progress) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Auto-hide of the controls is paused while the seek bar is held and restarted
                    // on release.
                    cancelDismissControlViewTimer();
                    break;
                case MotionEvent.ACTION_UP:
                    startDismissControlViewTimer();
                    break;
            }
            // Not consumed, so the seek bar itself still takes the drag.
            return false;
        }
        // Every touch on a view other than the seek bar is reported as consumed.
        return true;
    }

    /**
     * Moves the pivot by the offset and clamps it toward the view's rectangle. Example: pivot
     * (100, 50) and offset (-150, 20) give (-50, 70); the x-negative, y-positive branch sets x to
     * 0, and y stays 70 if the height is at least 70.
     */
    private void setSelfPivot(float x, float y) {
        float pivotX = x + getPivotX();
        float pivotY = y + getPivotY();
        if (pivotX < 0 && pivotY < 0) {
            pivotX = 0;
            pivotY = 0;
        } else if (pivotX > 0 && pivotY < 0) {

            if (pivotX > getWidth()) {
                pivotX = getWidth();
            }

            pivotY = 0;
        } else if (pivotX < 0 && pivotY > 0) {
            pivotX = 0;

            if (pivotY > getHeight()) {
                pivotY = getHeight();
            }
        } else {
            if (pivotX > getWidth()) {
                pivotX = getWidth();
            }

            if (pivotY > getHeight()) {
                pivotY = getHeight();
            }
        }
        setPivot(pivotX, pivotY);
    }

    public void setPivot(float x, float y) {
        setPivotX(x);
        setPivotY(y);
    }

    /**
     * Uses the raw action without masking, so pointer-down and pointer-up events match no case.
     * Coordinates are relative to v. Every event is also fed to the gesture detector so taps are
     * still recognised.
     */
    public void onOneFingerTouch(View v, MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchActionDown(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                touchActionMove(x, y);
                break;
            case MotionEvent.ACTION_UP:
                // The auto-hide timer restarts before the base lift handling runs.
                startDismissControlViewTimer();
                touchActionUp();
                break;
        }
        zccGestureDetector.onTouchEvent(event);
    }

    /**
     * Gets horizontal drags and middle-region vertical drags from touchActionMove; because it is
     * empty, those drags change nothing.
     */
    private void onOneFingerMove(float x, float y) {
        // 暂不处理
    }

    private boolean isCanTouchScale = false;

    /**
     * 是否可以双手缩放
     */
    public void setCanTouchScale(boolean canTouchScale) {
        isCanTouchScale = canTouchScale;
    }

    /**
     * Finger spacing at the previous two-finger event; each move scales by the change from this
     * baseline.
     */
    private double oldDist = 0;
    /**
     * Finger positions recorded when the second finger goes down and zeroed by the last-finger-up
     * branch.
     */
    private float downX1 = 0F;
    private float downX2 = 0F;
    private float downY1 = 0F;
    private float downY2 = 0F;

    public void onTwoFingerTouch(View v, MotionEvent event) {
        Log.d("JZVD", "onTouch isCanTouch= " + isCanTouchScale);

        int pointerCount = event.getPointerCount();
        // Masking with ACTION_MASK removes the pointer index, so POINTER_DOWN and POINTER_UP match
        // the cases below.
        int action = event.getAction() & MotionEvent.ACTION_MASK;

        switch (action) {
            // 多一个手指按下 更新手指位置
            case MotionEvent.ACTION_POINTER_DOWN:
                if (pointerCount == 2) {
                    downX1 = event.getX(0);

                    downX2 = event.getX(1);

                    downY1 = event.getY(0);

                    downY2 = event.getY(1);

                    Log.d("JZVD", "ACTION_POINTER_DOWN 双指按下 downX1=" + downX1 + " downX2=" + downX2 + "  downY1=" + downY1 + " downY2=" + downY2);

                    oldDist = spacing(event);
                }
                break;

            case MotionEvent.ACTION_POINTER_UP:
                Log.d("JZVD", "ACTION_POINTER_UP");
                break;

            case MotionEvent.ACTION_UP:
                // 最后一个手指抬起 记录值变回
                if (pointerCount == 2) {
                    downX1 = 0F;
                    downY1 = 0F;
                    downX2 = 0F;
                    downY2 = 0F;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (pointerCount == 2) {
                    float newX1 = event.getX(0);
                    float newX2 = event.getX(1);
                    float newY1 = event.getY(0);
                    float newY2 = event.getY(1);

                    double dist = spacing(event);

                    // Example: width 1000, oldDist 200, dist 300 and scale 1.0 give 1.0 + 100 /
                    // 1000 = 1.1. Spreading the fingers by the view's width adds 1 to the scale.
                    // The result is then clamped to [1, 4].
                    float newScale = (float) (getScaleX() + (dist - oldDist) / v.getWidth());
                    if (newScale < SCALE_MIN) {
                        //缩小时最小图片为原图
                        setScale(SCALE_MIN);
                    } else if (newScale > SCALE_MAX) {
                        //超过最大则显示为最大
                        setScale(SCALE_MAX);
                    } else {
                        setScale(newScale);
                    }
                    // The next move adds only the change since this one.
                    oldDist = dist;
                }
        }
    }

    /**
     * 计算两指之间的距离
     */

    private double spacing(MotionEvent event) {
        // Returns the straight-line distance between the first two pointers, or 0 unless exactly
        // two are down.
        if (event.getPointerCount() == 2) {
            float x = event.getX(0) - event.getX(1);
            float y = event.getY(0) - event.getY(1);
            return Math.sqrt(x * x + y * y);
        }
        return 0;
    }


    /**
     * 设置居中缩放
     */
    public void setInitScale() {
        // Resets the scale to 1 and puts the pivot at the centre. Dividing by 2f keeps odd sizes
        // exact, so a width of 301 gives 150.5.
        setScaleX(1f);
        setScaleY(1f);
        setPivot(getWidth() / 2f, getHeight() / 2f);
    }

    /**
     * 设置缩放比例
     */
    public void setScale(float scale) {
        // Sets both axes to the same value, so the aspect ratio is kept.
        setScaleX(scale);
        setScaleY(scale);
    }

    @Override
    public void touchActionMove(float xPosition, float yPosition) {
        if (mAudioManager == null) {
            mAudioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        }

        Log.i(TAG, "onTouch surfaceContainer actionMove [" + this.hashCode() + "] ");
        float x = xPosition - mDownX;
        float y = yPosition - mDownY;
        float absX = Math.abs(x);
        float absY = Math.abs(y);
        if (screen == SCREEN_FULLSCREEN) {
            // Drags that start beyond the screen width, or inside the status bar strip, are
            // ignored.
            if (mDownX > getContext().getResources().getDisplayMetrics().widthPixels) {
                return;
            } else {
                Resources resources = getContext().getResources();
                int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
                int statusBarHeight = resources.getDimensionPixelSize(resourceId);
                if (mDownY < statusBarHeight)
                    return;
            }

            if (!mChangePosition && !mChangeVolume && !mChangeBrightness) {
                //进度、音量、亮度均没有滑动时，滑动距离大于80的时候才进行判断
                if (absX > 80 || absY > 80) {
                    cancelProgressTimer();
                    // Any drag that reaches 80 px horizontally goes to onOneFingerMove, even when
                    // its vertical distance is larger. Only drags under 80 px horizontally but
                    // over 80 px vertically can pick brightness or volume.
                    if (absX >= 80) {
                        onOneFingerMove(x, y);
                    } else {
                        // Example: with mScreenHeight at 1080, a start x below 324 picks
                        // brightness, one above 756 picks volume, and the band between goes to
                        // onOneFingerMove.
                        if (mDownX < mScreenHeight * 0.3f) {
                            mChangeBrightness = true;
                            WindowManager.LayoutParams lp = JZUtils.getWindow(getContext()).getAttributes();
                            // A negative window brightness means the window follows the system
                            // setting, so the system value (0 to 255) is read. Otherwise the
                            // window's 0-to-1 fraction is scaled to the same 0 to 255 range.
                            if (lp.screenBrightness < 0) {
                                try {
                                    mGestureDownBrightness = Settings.System.getInt(getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
                                    Log.i(TAG, "current system brightness: " + mGestureDownBrightness);
                                } catch (Settings.SettingNotFoundException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                mGestureDownBrightness = lp.screenBrightness * 255;
                                Log.i(TAG, "current activity brightness: " + mGestureDownBrightness);
                            }
                        } else if (mDownX > mScreenHeight * 0.7f) {
                            mChangeVolume = true;
                            mGestureDownVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                        } else {
                            onOneFingerMove(x, y);
                        }
                    }
                }
            }
        }
        if (mChangeVolume) {
            // y is negated so that dragging upward, a negative y, raises the volume.
            y = -y;
            int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // A drag of one third of mScreenHeight spans the whole volume range. Example: max 15,
            // mScreenHeight 1080 and a 360 px upward drag give deltaV = 15 × 360 × 3 / 1080 = 15.
            int deltaV = (int) (max * y * 3 / mScreenHeight);
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mGestureDownVolume + deltaV, 0);
            // The percentage for the dialog adds the starting volume's share of max to the drag's
            // share. With a start of 0 in the example above, this gives 100.
            int v1 = (int) (mGestureDownVolume * 100 / max + y * 3 * 100 / mScreenHeight);
            showVolumeDialog(-y, v1);
        }
        if (mChangeBrightness) {
            y = -y;
            // Works on the same 0 to 255 scale. Example: a start of 128 and a 540 px upward drag
            // with mScreenHeight 1080 give deltaV = 382; (128 + 382) / 255 = 2, which is at least
            // 1, so the brightness becomes 1.
            int deltaV = (int) (255 * y * 3 / mScreenHeight);
            WindowManager.LayoutParams params = JZUtils.getWindow(getContext()).getAttributes();
            if (((mGestureDownBrightness + deltaV) / 255) >= 1) {//这和声音有区别，必须自己过滤一下负值
                params.screenBrightness = 1;
            } else if (((mGestureDownBrightness + deltaV) / 255) <= 0) {
                // The floor is 0.01 rather than 0.
                params.screenBrightness = 0.01f;
            } else {
                params.screenBrightness = (mGestureDownBrightness + deltaV) / 255;
            }
            JZUtils.getWindow(getContext()).setAttributes(params);
            // The dialog percentage is the starting brightness's share of 255 plus the drag's
            // share of a third of mScreenHeight.
            int v1 = (int) (mGestureDownBrightness * 100 / 255 + y * 3 * 100 / mScreenHeight);
            showBrightnessDialog(v1);
        }
    }

}
