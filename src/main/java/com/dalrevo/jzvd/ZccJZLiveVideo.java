/*
 * Adapts the base video view for live streams. After each base-class step that may show or toggle
 * controls, it hides the seek bar, the total time and the bottom progress bar again. On setUp it
 * resets the stored progress for the stream. chaseFrame turns cache state into a playback speed
 * through ChaseStrategy and gives that speed to both the player and an optional speed listener.
 */
package com.dalrevo.jzvd;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import cn.jzvd.JZDataSource;
import cn.jzvd.JZMediaInterface;

import com.dalrevo.jzvd.api.ISpeedListener;
import com.dalrevo.jzvd.config.ChaseStrategy;

/**
 * @description 直播播放器
 */
public class ZccJZLiveVideo extends ZccJZVideo {
    public ZccJZLiveVideo(Context context) {
        super(context);
    }

    public ZccJZLiveVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each view is null-checked on its own. The bottom bar becomes GONE and frees its space, while
     * the seek bar and the total time stay INVISIBLE and keep theirs.
     */
    private void hideSeekBar() {
        //底部SeekBar要不要显示
        if (progressBar != null) {
            progressBar.setVisibility(View.INVISIBLE);
        }
        if (totalTimeTextView != null) {
            totalTimeTextView.setVisibility(View.INVISIBLE);
        }
        if (bottomProgressBar != null) {
            bottomProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * 隐藏底部进度条
     */
    private void hideBottomProgress() {
        bottomProgressBar.setVisibility(View.GONE);

    }

    @Override
    public void init(Context context) {
        super.init(context);
        this.hideSeekBar();
    }

    @Override
    public void onClickUiToggle() {
        super.onClickUiToggle();
        this.hideSeekBar();
    }


    @Override
    public void dissmissControlView() {
        super.dissmissControlView();
        if (null != bottomProgressBar) {
            // Posted, so the hide runs after the base dismissal has returned. hideBottomProgress
            // does no null check of its own and relies on the check above.
            post(() -> hideBottomProgress());
        }
    }

    @Override
    public void onCLickUiToggleToClear() {
        super.onCLickUiToggleToClear();
        this.hideSeekBar();
    }

    @Override
    public void setAllControlsVisiblity(int topCon, int bottomCon, int startBtn, int loadingPro
            , int posterImg, int bottomPro, int retryLayout) {
        super.setAllControlsVisiblity(topCon, bottomCon, startBtn, loadingPro, posterImg, bottomPro, retryLayout);
        this.hideSeekBar();
    }

    @Override
    public void setUp(JZDataSource urlHolder, int screen, Class mediaInterfaceClass) {
        super.setUp(urlHolder, screen, mediaInterfaceClass);
        // If the data source's current URL is null, clearSavedProgress(null) clears every saved
        // position, not only this stream's.
        if (null != urlHolder) {
            this.clearSavedProgress(urlHolder.getCurrentUrl());
        }
    }

    @Override
    public void chaseFrame(boolean haveVideoInfo, String videoMimeType, JZMediaInterface player, long videoCacheMs, long audioCacheMs, long videoCachePackets, long audioCachePackets) {
        if (null != player) {
            // Only the cache values decide the speed. The same value goes to the player and to
            // the listener.
            float speed = ChaseStrategy.calculationSpeed(haveVideoInfo, videoMimeType, videoCacheMs, audioCacheMs);
            player.setSpeed(speed);
            // The field is copied to a local first, so the null check and the call see the same
            // listener.
            ISpeedListener speedListener = this.speedListener;
            if (null != speedListener) {
                speedListener.playSpeed(speed);
            }
        }
    }

}
