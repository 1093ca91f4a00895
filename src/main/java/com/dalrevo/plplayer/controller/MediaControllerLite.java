/*
 * A lightweight playback control strip that inflates a layout holding current-time and total-time
 * labels and a seek bar, and mirrors the state of an attached MediaPlayerControl in those views. A
 * Handler loop driven by message 2 polls the player every 100 ms while it plays. Each pass feeds
 * position, buffer level and times into the views through updateProgress and toggles the top bar,
 * play button and extra view through updatePausePlay. Dragging the seek bar stops that loop, mutes
 * the music stream and debounces seeks by 200 ms; releasing it restarts polling after one second.
 * setMediaPlayer and show start the loop, and setViews supplies the views to toggle.
 */
package com.dalrevo.plplayer.controller;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dalrevo.guard.R;

import media.MediaController;

import java.util.Locale;

public class MediaControllerLite extends FrameLayout implements MediaController {

    /**
     * Set through setMediaPlayer; while it is null, updateProgress returns 0 and updatePausePlay
     * shows the top bar and play button.
     */
    public MediaController.MediaPlayerControl mediaPlayer;
    /**
     * When true, the top bar and extra view stay visible during playback instead of being hidden.
     */
    public boolean musicMode = false;

    public MediaControllerLite(Context context) {
        super(context);
        initViews(context);
        initAudio(context);
    }

    /**
     * Truncates to whole seconds and adds an hours field only from one hour up. For example,
     * 3,725,000 ms gives 3725 s, shown as 01:02:05, while 65,000 ms gives 01:05.
     */
    public static String formatTime(final long timeMs) {
        int totalSeconds = (int)(timeMs / 1000);

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours   = totalSeconds / 3600;

        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return String.format(Locale.US, "%02d:%02d", minutes, seconds).toString();
        }
    }

    public AudioManager audioManager;

    public final void initAudio(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public TextView currTimeView;
    public TextView totalTimeView;
    public SeekBar seekBar;

    /**
     * The seek bar max of 1000 makes progress a per-mille of the duration; updateProgress and
     * onProgressChanged both rely on that scale.
     */
    public final void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_control_view, this, true);
        currTimeView = findViewById(R.id.curr_time);
        totalTimeView = findViewById(R.id.total_time);
        seekBar = findViewById(R.id.seekBar);
        // seekListener is a field initializer, so it has already run before the constructor body
        // calls this method.
        seekBar.setOnSeekBarChangeListener(seekListener);
        seekBar.setThumbOffset(1);
        seekBar.setMax(1000);
    }

    public View topBar;
    public View playButton;
    public View extraView;

    /**
     * Both view arguments may be null, because the visibility setters skip null views; this
     * overload leaves extraView as it was.
     */
    public void setViews(View topBar, View playButton) {
        this.topBar = topBar;
        this.playButton = playButton;
    }

    public void setViews(View topBar, View playButton, View extraView) {
        this.topBar = topBar;
        this.playButton = playButton;
        this.extraView = extraView;
    }

    /**
     * Cached on each updateProgress so drag events can convert seek bar progress back to
     * milliseconds.
     */
    public long duration;

    /**
     * A negative argument only reads the player, while zero or more first seeks there and displays
     * that requested value rather than one read back. A target within 5 s of the end restarts from
     * 0: with a duration of 600,000 and a target of 597,000, 597,000 ≥ 595,000, so the position
     * becomes 0.
     */
    public final long updateProgress(int userLastDuration) {
        if (mediaPlayer == null) {
            return 0;
        }
        long position = mediaPlayer.getCurrentPosition();
        long duration = mediaPlayer.getDuration();

        if (userLastDuration > 0) {
            Log.d("vkk", "setProgress position:" + position);
            Log.d("vkk", "setProgress duration:" + duration);
            Log.d("vkk", "setProgress userLastDuration:" + userLastDuration);
        }

        if (userLastDuration >= 0) {
            position = userLastDuration;

            if (position >= duration - 5000) {
                position = 0;
            }
            Log.d("vkk", "setProgress position:" + position);
            if (mediaPlayer != null) {
                mediaPlayer.seekTo(position);
            }
        }

        if (seekBar != null) {
            if (duration > 0) {
                // use long to avoid overflow
                long pos = 1000L * position / duration;
                seekBar.setProgress((int) pos);
            }
            int percent = mediaPlayer.getBufferPercentage();
            // Scales the 0–100 buffer percentage onto the 0–1000 seek bar range.
            seekBar.setSecondaryProgress(percent * 10);
        }

        this.duration = duration;

        if (totalTimeView != null)
            totalTimeView.setText(formatTime(duration));
        if (currTimeView != null)
            currTimeView.setText(formatTime(position));

        return position;
    }

    public final void setTopBarVisible(boolean bl) {
        if (topBar != null) {
            topBar.setVisibility(bl ? VISIBLE : GONE);
        }
    }

    public final void setPlayButtonVisible(boolean bl) {
        if (this.playButton != null) {
            playButton.setVisibility(bl ? VISIBLE : GONE);
        }
    }

    public final void setExtraViewVisible(boolean bl) {
        if (extraView != null) {
            extraView.setVisibility(bl ? VISIBLE : GONE);
        }
    }

    /**
     * When paused with a player attached, the top bar keeps whatever visibility it already had.
     */
    public final void updatePausePlay() {
        Log.d("vkk", "updatePausePlay");
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                setPlayButtonVisible(false);
                if (musicMode) {
                    setExtraViewVisible(true);
                    setTopBarVisible(true);
                } else {
                    setExtraViewVisible(false);
                    setTopBarVisible(false);
                }
            } else {
                setPlayButtonVisible(true);
                setExtraViewVisible(false);
            }
        } else {
            setTopBarVisible(true);
            setPlayButtonVisible(true);
            setExtraViewVisible(false);
        }
    }

    public boolean dragging;
    public final SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStartTrackingTouch(SeekBar bar) {
            dragging = true;
            // By removing these pending progress messages we make sure
            // that a) we won't update the progress while the user adjusts
            // the seekbar and b) once the user is done dragging the thumb
            // we will post one of these messages to the queue again and
            // this ensures that there will be exactly one message queued up.
            handler.removeMessages(2);
            // Mute the music stream while the user drags the seek bar
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
        }

        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
            if (!fromuser) {
                // We're not interested in programmatically generated changes to
                // the progress bar's position.
                return;
            }

            // For example, progress 250 of a 120,000 ms duration gives 30,000 ms. The duration
            // stays 0 until updateProgress has run once.
            long newposition = (duration * progress) / 1000;
            String time = formatTime(newposition);
            if (currTimeView != null)
                currTimeView.setText(time);

            if (mediaPlayer != null) {
                // Cancels any pending seek so that only the last position reached within 200 ms is
                // sent to the player.
                handler.removeCallbacks(seekRunnable);
                seekRunnable = new Runnable() {
                    @Override
                    public void run() {
                        mediaPlayer.seekTo(newposition);
                    }
                };
                handler.postDelayed(seekRunnable, 200);
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
            // Clears queued polls first so that exactly one message 2 is pending once polling
            // resumes a second later.
            handler.removeMessages(2);
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
            dragging = false;
            handler.sendEmptyMessageDelayed(2, 1000);
        }
    };
    public Runnable seekRunnable;

    @SuppressLint("HandlerLeak")
    public final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    // A paused player ends the loop here, because no further message is posted
                    // until setMediaPlayer, show or a drag release sends one.
                    if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                        updatePausePlay();
                        return;
                    }
                    long pos = updateProgress(-1);
                    if (pos == -1) {
                        break;
                    }
                    // Keep refreshing the progress every 100 ms
                    if (!dragging) {
                        sendMessageDelayed(obtainMessage(2), 100);
                        updatePausePlay();
                    }
                    break;
            }
        }
    };

    @Override
    public void setMediaPlayer(MediaController.MediaPlayerControl player) {
        mediaPlayer = player;
        Log.i("vkk", "setMediaPlayer");
        // Kicks off the polling loop at once for the newly attached player.
        handler.sendEmptyMessage(2);
        updatePausePlay();
    }

    public void setMusic(boolean music) {
        musicMode = music;
    }

    @Override
    public void setAnchorView(View view) {

    }

    @Override
    public void show() {
        // Becoming visible restarts polling, so the views pick up the current position straight
        // away.
        setVisibility(View.VISIBLE);
        handler.sendEmptyMessage(2);
    }

    @Override
    public void hide() {

    }

    @Override
    public boolean isShowing() {
        return false;
    }

    /**
     * Same setup as the one-argument constructor, for when the view is inflated from XML
     * attributes.
     */
    public MediaControllerLite(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
        initAudio(context);
    }

    public MediaControllerLite(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
        initAudio(context);
    }
}
