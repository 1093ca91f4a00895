/*
 * Callback interface with a single no-argument method for the end of playback.
 */
package com.dalrevo.jzvd.api;

/**
 * 播放结束
 */
public interface IOnFinishListener {

    public void onFinish();


}
