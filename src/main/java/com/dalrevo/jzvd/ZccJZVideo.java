/*
 * Extends the base video view with a speed spinner, a mute toggle, screenshot capture, ijkplayer
 * recording and a size-change callback. init looks up the extra views, and other methods rely on
 * that or on their own null checks. Speed changes go through mediaInterface for the ijk and Exo
 * wrappers. Recording works only when getIjkPlayer finds an IjkMediaPlayer. While isShowSpeed is
 * set, the speed layout follows the bottom controls' visibility, and it is hidden again when
 * controls are dismissed during playback.
 */
package com.dalrevo.jzvd;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.jzvd.JZDataSource;


import com.dalrevo.jzvd.api.IRecordClickListener;
import com.dalrevo.jzvd.useless.JZMediaIjkBase;
import com.dalrevo.jzvd.utils.AnimationUtils;
import com.dalrevo.jzvd.utils.LogUtil;
import com.dalrevo.jzvd.utils.TimeUtil;

import tv.danmaku.ijk.media.player.IRecordListener;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class ZccJZVideo extends JzvdFix {

    /**
     * 音量控制
     */
    public ImageView soundView;
    /**
     * Notified from onVideoSizeChanged only when both dimensions are positive and the view is not
     * in full screen.
     */
    private OnVideoSizeChangedListener onVideoSizeChangedListener;
    public ImageView fullScreenView;
    public ImageView screenShotIcon, snapshotView,recordView;

    /**
     *   是否展示速度切换View,默认不显示
     */
    private  boolean isShowSpeed = false;
    private ConstraintLayout mSpeedLayout;
    private Spinner mSpeedSpinner;

    public TextView recordTimeTv;
    public TextView tipsTv;

    /**
     * The caller's recording callback. startRecord's own listener forwards each event here, after
     * updating the record time view.
     */
    private IRecordListener recordListener;
    private int bufferTime=0;

    public ZccJZVideo(Context context) {
        super(context);
    }

    public ZccJZVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void hideSpeedLayoutView() {
        mSpeedLayout.setVisibility(INVISIBLE);
    }

    public interface OnVideoSizeChangedListener {
        void onChanged(int videoWidth, int videoHeight);
    }

    public void setOnVideoSizeChangedListener(
            OnVideoSizeChangedListener onVideoSizeChangedListener) {
        this.onVideoSizeChangedListener = onVideoSizeChangedListener;
    }

    public interface OnScreenShotListener {
        void onShot(Bitmap bitmap);
    }

    public interface OnScreenShotClickListener {
        void onShotClick();
    }

    @Override
    public int getLayoutId() {
        return R.layout.jz_layout_custom;
    }


    @Override
    public void init(Context context) {
        super.init(context);
        // The speed layout starts GONE even when isShowSpeed is true. Only setAllControlsVisiblity
        // reveals it, by copying the bottom controls' visibility.
        mSpeedLayout = findViewById(R.id.layout_speed);
        mSpeedSpinner = findViewById(R.id.speed_spinner);
        //如果isShowSpeed==true，显示速度控制器，但默认是隐藏状态，当UiToggle展示时再显示
        this.mSpeedLayout.setVisibility(View.GONE);

        // 画面速度设置
        initSpeedSpinner();
        /*  音量控制*/
        soundView = findViewById(R.id.iv_sound_switch);
        // The mute button toggles the music stream mute (or the ringer mode before API 23) and
        // swaps its own icon.
        soundView.setOnClickListener(v -> handleSoundClick(v));

        recordTimeTv = findViewById(R.id.jz_tv_record_time);
        tipsTv = findViewById(R.id.jz_tv_tips);
        fullScreenView = findViewById(R.id.fullscreen);
        //录屏
        screenShotIcon = findViewById(R.id.iv_screenshot);
        snapshotView = findViewById(R.id.iv_snapshot);
        recordView = findViewById(R.id.iv_record);

    }
    /**
     * Returns the wrapped IjkMediaPlayer for the two ijk wrappers, and null for any other
     * interface or none. The returned field may itself be null, in which case the recording
     * methods act as if no ijk player exists.
     */
    private IjkMediaPlayer getIjkPlayer() {
        if (mediaInterface != null && mediaInterface instanceof JZMediaIjkLive) {
            return ((JZMediaIjkLive) mediaInterface).ijkMediaPlayer;
        } else if (mediaInterface != null && mediaInterface instanceof JZMediaIjkBase) {
            return ((JZMediaIjkBase) mediaInterface).ijkMediaPlayer;
        }
        return null;
    }

    private boolean isIJKPlayer() {
        return getIjkPlayer() != null;
    }

    /**
     * labels[i] names values[i]. The start position comes from getSpeed by exact float match: 0.5,
     * 2.0 and 4.0 pick positions 0, 2 and 3. Anything else, such as 1.5 or the 1.0f default when
     * no media interface is set, falls back to position 1.
     */
    private  void initSpeedSpinner(){
        if(mSpeedSpinner!=null){
            final String[] labels = {"0.5x","1.0x","2.0x","4.0x"};
            final float[] values = new float[]{0.5f, 1.0f , 2.0f, 4.0f};
            int pos = 1;
            float speed = getSpeed();
            if(0.5f == speed){
                pos =0;
            }else if(2.0f == speed){
                pos = 2;
            }else if(4.0f == speed){
                pos = 3;
            }
            final ArrayAdapter<String> adapter =new ArrayAdapter<>(getContext(), R.layout.jz_item_speed,
                    R.id.tv_speed ,labels);
            mSpeedSpinner.setAdapter(adapter);
            mSpeedSpinner.setSelection(pos);
            // A selection applies its speed straight to mediaInterface. With no interface set, the
            // pick only changes the spinner, and nothing in this class applies it later.
            mSpeedSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if ( position>=0&& position <= values.length) {
                        float speed = values[position];
                        if (mediaInterface != null) {
                            LogUtil.e("mSpeedSpinner setSpeed = " + speed);
                            mediaInterface.setSpeed(speed);
                        }
                    }
                }
                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
    }
    @Deprecated
    public void setSpeed(float speed) {
        // Does nothing without a media interface. The log reads the speed back through getSpeed,
        // so it shows what the player reports rather than the requested value.
        if (mediaInterface != null) {
            mediaInterface.setSpeed(speed);
            LogUtil.e("setSpeed :" + getSpeed());
        }
    }

    /**
     * Starts at 1.0f and keeps it for a null or unrecognised interface. The ijk wrappers pass 1.0f
     * to IjkMediaPlayer.getSpeed, and Exo is asked through its own getSpeed.
     */
    public float getSpeed() {
        float speed = 1.0f;
        if (mediaInterface != null) {
            if (mediaInterface instanceof JZMediaIjkLive) {
                speed = ((JZMediaIjkLive) mediaInterface).ijkMediaPlayer.getSpeed(speed);
            } else if (mediaInterface instanceof JZMediaIjkBase) {
                speed = ((JZMediaIjkBase) mediaInterface).ijkMediaPlayer.getSpeed(speed);
            } else if (mediaInterface instanceof JZMediaExo) {
                speed = ((JZMediaExo) mediaInterface).getSpeed();
            }
        }
        return speed;
    }
    /**
     * Sets 1.0f on the player and moves the spinner to position 1 ("1.0x"). If that changes the
     * selection, the spinner listener applies 1.0f once more.
     */
    public void resetSpeed(){
        float speed = 1.0f;
        setSpeed(speed);
        if(mSpeedSpinner!=null){
            mSpeedSpinner.setSelection(1);
        }
    }
    /**
     * Only records the flag. The speed layout changes on the next setAllControlsVisiblity call,
     * not at once.
     */
    public void setShowSpeed(boolean showSpeed) {
        isShowSpeed = showSpeed;
    }
    private void handleSoundClick(View v) {
        switchSound();
    }

    /**
     * 切换静音状态并更新音量图标
     */
    private void switchSound() {
        // The audio manager is fetched lazily from the application context and kept in the
        // inherited field.
        if (mAudioManager == null) {
            mAudioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        }
        boolean isMuted = true;
        if (mAudioManager != null) {
            try {
                // From API 23 the music stream's mute is toggled and then read back. Older
                // versions lack that query, so the ringer mode is flipped between normal and
                // silent instead, and any mode other than normal counts as muted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!isMusicMuted(mAudioManager)) {
                        mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_MUTE, 0);
                    } else {
                        mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_UNMUTE, 0);
                    }
                    isMuted = isMusicMuted(mAudioManager);
                } else {
                    if (mAudioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
                        mAudioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                    } else {
                        mAudioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                    }
                    isMuted = (mAudioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL);
                }
            } catch (Exception e) {
                // On an exception the icon falls back to sound-on, whatever state the stream was
                // left in.
                LogUtil.e("JZVDsilentSwitch: " + e);
                isMuted = false;
            }
        } else {
            LogUtil.e("JZVDswitchSound: mAudioManager is null ");
            isMuted = false;
        }
        if (null != soundView) {
            if (isMuted) {
                soundView.setImageResource(R.drawable.jz_ic_sound_off);
            } else {
                soundView.setImageResource(R.drawable.jz_ic_sound_on);
            }
        }
    }

    private boolean isMusicMuted(AudioManager mAudioManager) {
        return mAudioManager.isStreamMute(AudioManager.STREAM_MUSIC);
    }

    /**
     * 清除保存的播放进度
     */
    public void clearSavedProgress(Object currentUrl) {
        // Progress lives in the JZVD_PROGRESS preferences. A null URL clears the whole file.
        // Otherwise the URL's entry is set to 0 rather than removed, keyed as "newVersion:" plus
        // its toString, so a URL whose toString is abc gets the key newVersion:abc.
        Context context = getContext();
        if (currentUrl == null) {
            context.getSharedPreferences("JZVD_PROGRESS", Context.MODE_PRIVATE).edit().clear().apply();
        } else {
            String newVersion = "newVersion:";
            context.getSharedPreferences("JZVD_PROGRESS", Context.MODE_PRIVATE).edit().putLong(newVersion + currentUrl.toString(), 0).apply();
        }
    }
    @Override
    public void dissmissControlView() {
        super.dissmissControlView();
        if (null != mSpeedLayout) {
            // The speed layout is hidden only in active states. In the normal, error or
            // auto-complete state it keeps whatever visibility setAllControlsVisiblity last gave
            // it.
            if (state != STATE_NORMAL && state != STATE_ERROR && state != STATE_AUTO_COMPLETE) {
                post(new Runnable() {
                    @Override
                    public void run() {
                       hideSpeedLayoutView();
                    }
                });
            }
        }
    }

    /**
     * 获取播放地址
     *
     * @return
     */
    public String getPlayingUrl() {
        // Returns null when there is no data source or no current URL; otherwise returns the URL
        // object's toString.
        if (this.jzDataSource != null && this.jzDataSource.getCurrentUrl() != null) {
            return this.jzDataSource.getCurrentUrl().toString();
        }
        return null;

    }

    /**
     * 设置播放地址
     *
     * @param url
     */
    public void setPlayingUrl(String url) {
        this.jzDataSource = new JZDataSource(url);
    }

    /**
     * 是否隐藏全屏图标
     *
     * @param show
     */
    public void isShowFullScreenIcon(boolean show) {
        if (null != fullScreenView) {
            fullScreenView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onVideoSizeChanged(int vWidth, int vHeight) {
        super.onVideoSizeChanged(vWidth, vHeight);
        // Zero or negative sizes still reach super but never the listener. Changes in full screen
        // are skipped as well.
        if (vWidth > 0 && vHeight > 0) {
            if (null != onVideoSizeChangedListener) {
                if (screen != SCREEN_FULLSCREEN) {
                    onVideoSizeChangedListener.onChanged(vWidth, vHeight);
                }
            }
        }
    }


    /**
     * 设置截图监听器
     *
     * @param clickListener
     */
    public void setOnScreenShotClickListener(boolean show, OnScreenShotClickListener clickListener) {
        // Both icons must exist, though only the screenshot icon's visibility and click handler
        // are set. show=false hides the icon but leaves the handler attached.
        if (null != screenShotIcon && null != snapshotView) {
            screenShotIcon.setVisibility(show ? VISIBLE : GONE);
            screenShotIcon.setOnClickListener(v -> onScreenShotClick(clickListener, v));
        }
    }

    /**
     * 设置截图监听器
     *
     * @param listener
     */
    public void setScreenShot(boolean show, OnScreenShotListener listener) {
        if (null != screenShotIcon && null != snapshotView) {
            screenShotIcon.setVisibility(show ? VISIBLE : GONE);
            // A click captures the current TextureView frame. The same Bitmap goes to the listener
            // and into the snapshot preview before the preview animation plays. Nothing happens
            // without a listener or a texture view.
            screenShotIcon.setOnClickListener(view -> {
                if (null != listener && null != textureView) {
                    Bitmap bitmap = textureView.getBitmap();
                    listener.onShot(bitmap);
                    snapshotView.setImageBitmap(bitmap);
                    AnimationUtils.screenShotAnimator(snapshotView);
                }
            });
        }
    }
    public static void onScreenShotClick(OnScreenShotClickListener clickListener, View v) {
        clickListener.onShotClick();
    }

    //--------------------------------------录屏功能--------------------------
    /**
     * 录屏回调
     * @param recordListener
     */
    public void setRecordCallback(IRecordListener recordListener){
        this.recordListener= recordListener;
    }

    public void setRecordVisibility(int visibility) {
        if(recordView!=null){
            recordView.setVisibility(visibility);
        }
    }
    public  void setRecordClickListener(IRecordClickListener recordClickListener){
        if(recordView!=null&&recordClickListener!=null){
            recordView.setOnClickListener(v -> onRecordClick(this, recordClickListener, v));
        }
    }

    /**
     * Does nothing without an ijk player, and does not start when isRecord reports 1. A
     * startRecord return of 0 is treated as success and tints the icon red. The progress listener
     * is attached whatever the result.
     */
    public void startRecord(String videoPath) {
        Log.e("vkkk", "startRecord  filePath = " + videoPath);
        IjkMediaPlayer ijkPlayer =getIjkPlayer();
        if (ijkPlayer != null) {
            if (1 == ijkPlayer.isRecord()) {
                Log.e("vkkk", "startRecord  failed : video is recording ");
                return;
            }
            int startRecord = ijkPlayer.startRecord(videoPath);
            if (startRecord == 0) {

                if(recordView!=null){
                    recordView.setColorFilter(Color.RED);
                }
            }
            Log.e("vkkk", "startRecord  state = " + startRecord);
            ijkPlayer.setRecordListener(new IRecordListener (){

                @Override
                public void onRecord(int mode, double recordTime) {
                    if(recordTimeTv!=null){
                        // View changes are posted to the time view. Mode 1 shows the formatted
                        // time and any other mode hides it, and the caller's listener is told
                        // after that. If recordTimeTv is null, the caller's listener is never
                        // called.
                        recordTimeTv.post(()->{
                            if (1 == mode) {
                                recordTimeTv.setText(TimeUtil.showRecordTime(recordTime));
                                recordTimeTv.setVisibility(VISIBLE);
                            } else {
                                recordTimeTv.setVisibility(GONE);
                            }
                            if (null != recordListener) {
                                recordListener.onRecord(mode, recordTime);
                            }
                        });
                    }

                }
            });


        }
    }

    /**
     * 结束录屏
     */
    public int stopRecord() {
        // The icon turns white whether or not a player exists. -1 means no ijk player was found;
        // otherwise the player's own stopRecord result is returned.
        if(recordView!=null){
            recordView.setColorFilter(Color.WHITE);
        }
        IjkMediaPlayer ijkPlayer =getIjkPlayer();
        if (ijkPlayer != null) {
            return ijkPlayer.stopRecord();
        }
        return -1;
    }

    /**
     * 当前正在录制的状态
     * @return
     */
    public int isRecording() {
        // Returns the player's isRecord value, of which handleRecordClick treats 1 as recording,
        // or -1 when no ijk player is available.
        IjkMediaPlayer ijkPlayer = getIjkPlayer();
        if (ijkPlayer != null) {
            return ijkPlayer.isRecord();
        }
        return -1;
    }
    public static void onRecordClick(ZccJZVideo video, IRecordClickListener recordClickListener, View v) {
        video.handleRecordClick(recordClickListener,v);
    }
    /**
     * Only a state of exactly 1 reports 1 to the listener. -1 (no player) and any other value
     * report 0.
     */
    private void handleRecordClick(IRecordClickListener recordClickListener,View v) {
        int state = isRecording();
        if (1 == state) {
            recordClickListener.onClick(1);
        } else {
            recordClickListener.onClick(0);
        }
    }


    /**
     * 跳转到指定播放时间
     * @param timePosition
     */
    public void seekTo(long timePosition){
        // The position is passed on as given. With no media interface the call is ignored.
        if(mediaInterface!=null){
            mediaInterface.seekTo(timePosition);
        }
    }

    @Override
    public void setAllControlsVisiblity(int topCon, int bottomCon, int startBtn, int loadingPro, int posterImg, int bottomPro, int retryLayout) {
        super.setAllControlsVisiblity(topCon, bottomCon, startBtn, loadingPro, posterImg, bottomPro, retryLayout);
        // When enabled, the speed layout mirrors the bottom container's visibility value:
        // bottomCon GONE hides it and VISIBLE shows it.
        if(isShowSpeed) {
            if (null != mSpeedLayout) {
                mSpeedLayout.setVisibility(bottomCon);
            }
        }
    }
}
