/*
 * Holds the shared sideways direction used when a player goes fullscreen by rotation, and a
 * listener type for orientation values.
 */
package com.dalrevo.jzvd.utils;

/**
 * Screen rotation for the video screens: the direction a player turns to when it enters
 * fullscreen by rotation, and the callback of the orientation angle.
 */
public class ScreenRotateUtils {
    /**
     * Sideways direction handed to Jzvd.autoFullscreen (positive: turned to the left).
     */
    public static float orientationDirection = 1f;

    /**
     * Receives an orientation value as an int.
     */
    public interface OrientationChangeListener {
        void orientationChange(int orientation);
    }
}
