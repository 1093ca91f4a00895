/*
 * Callback interface with a single no-argument method for the playing state.
 */
package com.dalrevo.jzvd.api;

/**
 *播放中
 */
public interface IOnPlayingListener {

    public void onPlaying();


}
