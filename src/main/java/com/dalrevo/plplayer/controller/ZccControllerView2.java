/*
 * A FrameLayout that serves as the player's media controller: it inflates a layout with two time
 * labels and a seek bar and keeps them in step with an attached player. A handler message with
 * what 2 drives a polling loop that reposts itself every 100 ms. While the player is playing, each
 * poll reads position, duration and buffer percentage, maps them onto a 0–1000 seek bar scale and
 * fills in the labels. Dragging the bar pauses the loop, mutes the music stream and sends seeks to
 * the player after a 200 ms delay. The cover, play button and loading views are handed in from
 * outside and switched by playing state.
 */
package com.dalrevo.plplayer.controller;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dalrevo.guard.R;

import app.util.Logger;

import com.pili.pldroid.player.IMediaController;

import java.util.Locale;

import listener.SeekListener;

public class ZccControllerView2 extends FrameLayout implements IMediaController {
    /**
     * Player read by each poll; while it is null, a poll reads position 0 and the chain keeps
     * reposting and refreshing the controls.
     */
    public IMediaController.MediaPlayerControl mediaPlayer;

    public SeekBar seekBar;
    public TextView currentTimeView;
    public TextView totalTimeView;
    public View coverView;
    public View loadingView;
    public View playButton;
    /**
     * Duration in ms from the latest poll; the seek bar listener uses it to turn progress into ms,
     * so a drag before the first poll maps to 0.
     */
    public long duration;
    /**
     * Latest delayed seek; each drag step replaces it, so only the last position within 200 ms
     * reaches the player.
     */
    public Runnable pendingSeek;
    public AudioManager audioManager;
    /**
     * True between touch start and stop; a poll does not repost while it is set.
     */
    public boolean tracking;
    public SeekListener seekListener;

    /**
     * Each constructor inflates the layout before fetching the audio manager, which the drag
     * callbacks need to mute and unmute.
     */
    public ZccControllerView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
        initAudio(context);
    }

    public ZccControllerView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
        initAudio(context);
    }

    public ZccControllerView2(Context context) {
        super(context);
        initViews(context);
        initAudio(context);
    }

    /**
     * Truncates to whole seconds, e.g. 3725000 ms gives 3725 s, which is 1 h, 2 min, 5 s, so
     * "01:02:05"; 125000 ms has no hours and gives "02:05".
     */
    public static String formatTime(long whenMillis) {
        int totalSeconds = (int)(whenMillis / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        return hours > 0 ? String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    public final void initAudio(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public final void initViews(Context context) {
        // The inflated layout must contain curr_time, total_time and seekBar, or the lookups below
        // return null.
        LayoutInflater.from(context).inflate(R.layout.layout_control_view, this, true);

        currentTimeView = findViewById(R.id.curr_time);
        totalTimeView = findViewById(R.id.total_time);

        seekBar = findViewById(R.id.seekBar);
        seekBar.setOnSeekBarChangeListener(seekBarListener);
        seekBar.setThumbOffset(1);
        // Progress is in thousandths of the duration: with a 200000 ms clip, progress 250 means
        // 50000 ms.
        seekBar.setMax(1000);
    }

    public final void setPlayButtonVisible(boolean visible) {
        // Does nothing until setViews has supplied a play button.
        if (playButton != null) {
            playButton.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    /**
     * Playing hides the play button, the cover and the loading view. Paused shows the play button.
     * With no player, both the cover and the play button are shown.
     */
    public final void updateControls() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                setPlayButtonVisible(false);
                if (coverView != null) {
                    coverView.setVisibility(GONE);
                }

                if (loadingView != null) {
                    loadingView.setVisibility(GONE);
                }
            } else {
                setPlayButtonVisible(true);
            }
        } else {
            if (coverView != null) {
                coverView.setVisibility(VISIBLE);
            }
            setPlayButtonVisible(true);
        }
    }

    @Override
    public void setMediaPlayer(IMediaController.MediaPlayerControl mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
        Logger.log("setMediaPlayer");
        // Runs a poll at once so the labels fill in without waiting.
        handler.sendEmptyMessage(2);
        updateControls();
    }

    public void setSeekListener(SeekListener listener) {
        this.seekListener = listener;
    }

    /**
     * Any of these may be null; every use checks for null first.
     */
    public void setViews(View coverView, View playButton, View loadingView) {
        this.coverView = coverView;
        this.playButton = playButton;
        this.loadingView = loadingView;
    }

    @Override
    public void show() {
        setVisibility(VISIBLE);
        // Becoming visible also starts a poll.
        handler.sendEmptyMessage(2);
    }

    @Override
    public void hide() {

    }

    @Override
    public boolean isShowing() {
        return false;
    }

    @Override
    public void setAnchorView(View view) {

    }

    /** Whether the polling chain ran when the view was detached, so a new attach resumes it. */
    private boolean pollingWhenDetached;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes only if a chain was queued at detach and none is queued now, so a second chain
        // is not started.
        if (pollingWhenDetached && !handler.hasMessages(2)) {
            handler.sendEmptyMessage(2);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Must be read before the next line clears the queue.
        pollingWhenDetached = handler.hasMessages(2);
        // A removed view ends its polling chain and any pending seek.
        handler.removeCallbacksAndMessages(null);
    }

    public final SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {

        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromuser) {
            // Progress set by the poll arrives with fromuser false, so polling never triggers a
            // seek.
            if (!fromuser) {
                return;
            }

            // With a 90000 ms duration, progress 500 gives 45000 ms, shown as "00:45".
            long newposition = (duration * progress) / 1000L;
            String timeString = formatTime(newposition);
            if (currentTimeView != null) {
                currentTimeView.setText(timeString);
            }

            // Without a player, a drag only changes the label.
            if (mediaPlayer != null) {
                // Cancels the previous seek and posts a new one 200 ms later, so a fast drag calls
                // seekTo once, with the last position.
                handler.removeCallbacks(pendingSeek);
                pendingSeek = new Runnable() {
                    @Override
                    public void run() {
                        mediaPlayer.seekTo(newposition);
                    }
                };
                handler.postDelayed(pendingSeek, 200);
            }
        }

        public void onStartTrackingTouch(SeekBar bar) {


            tracking = true;

            // Remove any updates to position.  We do not want position jumps while user seeks.
            handler.removeMessages(2);

            // Mute audio during seeking
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
        }

        public void onStopTrackingTouch(SeekBar bar) {
            // Clears any queued poll so the delayed one posted below is the only chain.
            handler.removeMessages(2);

            // unmute after seek
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
            // Resume position updates
            tracking = false;
            // The last pending seek was posted no later than this message and with the same 200 ms
            // delay, so it runs first, and the first resumed poll comes after seekTo.
            handler.sendEmptyMessageDelayed(2, 200);

            if (seekListener != null) {
                int progress = bar.getProgress();

                int position = (int) (duration * progress / 1000L);
                Logger.log("=========================== seekTo = "+position);
            }
        }
    };

    @SuppressLint("HandlerLeak")
    public final Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {

                // Polls every 100 ms. A chain stops while the user drags the bar, when the
                // position reads -1 or when the view is detached.
                case 2:

                    // While paused, keep refreshing the controls without updating the position
                    if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                        // A paused player keeps the bar and labels as they are but still reposts,
                        // even during a drag.
                        updateControls();
                        msg = obtainMessage(2);
                        sendMessageDelayed(msg, 100);
                        return;
                    }

                    long whenMillis = 0;
                    if (mediaPlayer != null) {
                        whenMillis = mediaPlayer.getCurrentPosition();
                        long durationMillis = mediaPlayer.getDuration();

                        if (seekBar != null) {
                            // Skipped when the duration is unknown, which avoids dividing by zero;
                            // 30000 ms of 120000 ms gives progress 250.
                            if (durationMillis > 0)
                                seekBar.setProgress((int) ((1000 * whenMillis) / durationMillis));

                            int percent = mediaPlayer.getBufferPercentage();
                            // Buffer percentage 0–100 is scaled to the 1000 range, so 45% gives
                            // 450.
                            seekBar.setSecondaryProgress(percent * 10);
                        }

                        // Stored for the seek bar listener's progress-to-time conversion.
                        duration = durationMillis;
                        if (totalTimeView != null) {
                            totalTimeView.setText(formatTime(duration));
                        }
                        if (currentTimeView != null) {
                            currentTimeView.setText(formatTime(whenMillis));
                        }

                    }

                    // Return out if whenMillis is invalid and landed here
                    if (whenMillis == -1) {
                        // The chain ends here without reposting or refreshing the controls;
                        // setMediaPlayer, show or the end of a drag starts it again.
                        Logger.log("handleMessage  222  :");
                        return;
                    }

                    // Keep polling unless the user is dragging the seek bar
                    if (!tracking) {
                        // The next poll is queued before the controls are refreshed.
                        msg = obtainMessage(2);
                        sendMessageDelayed(msg, 100); // send new message with updated time
                        updateControls();
                    }

                    break;


            }
        }
    };
}
