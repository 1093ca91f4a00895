/*
 * Wraps PLVideoTextureView with two teardown calls. stop only ends playback. destroy ends playback
 * and removes the info, completion, prepared and size listeners.
 */
package com.dalrevo.plplayer;

import android.content.Context;
import android.util.AttributeSet;

import com.pili.pldroid.player.widget.PLVideoTextureView;

/**
 * The PL video view of the zcc players, with stop (the path is kept for a later start) and
 * destroy (releases the player).
 */
public class MyPLVideoView extends PLVideoTextureView {
    public MyPLVideoView(Context context) {
        super(context);
    }

    public MyPLVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyPLVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void stop() {
        stopPlayback();
    }

    /**
     * Clearing the listeners after stopPlayback keeps later player events from reaching handlers
     * that belonged to a closed screen.
     */
    public void destroy() {
        stopPlayback();
        setOnInfoListener(null);
        setOnCompletionListener(null);
        setOnPreparedListener(null);
        setOnVideoSizeChangedListener(null);
    }
}
