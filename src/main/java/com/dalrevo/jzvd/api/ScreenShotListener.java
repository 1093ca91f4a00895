/*
 * Empty OnScreenShotListener: onShot ignores the captured Bitmap unless a subclass overrides it.
 */
package com.dalrevo.jzvd.api;

import android.graphics.Bitmap;

import com.dalrevo.jzvd.ZccJZVideo;

/**
 * 当前界面帧截取回调
 */
public class ScreenShotListener implements ZccJZVideo.OnScreenShotListener {
    @Override
    public void onShot(Bitmap bitmap) {

    }
}
