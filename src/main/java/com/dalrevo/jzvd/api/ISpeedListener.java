/*
 * Callback through which a playback speed is passed as a float.
 */
package com.dalrevo.jzvd.api;

/**
 * 设置播放速度
 */
public interface ISpeedListener {

    public void playSpeed(float speed);

}
