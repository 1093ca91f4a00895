/*
 * Subclass of MyPLVideoView that adds nothing but the three standard view constructors, each
 * passing its arguments straight to the parent.
 */
package com.dalrevo.plplayer;

import android.content.Context;
import android.util.AttributeSet;

public class ZccPLVideoView extends MyPLVideoView {

    public ZccPLVideoView(Context context) {
        super(context);
    }

    public ZccPLVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZccPLVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
