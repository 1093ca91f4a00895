/*
 * No-op MediaInfoListener in which every callback has an empty body, so a subclass can override
 * only the monitoring values it needs.
 */
package com.dalrevo.jzvd.api;

public class SimpleInfoListener implements MediaInfoListener{
    @Override
    public void tcpSpeed(long speed) {

    }

    @Override
    public void bufferTime(int time) {

    }

    @Override
    public void videoCache(long totalTcpSpeed, long bitRate) {

    }

    @Override
    public void audioCache(long totalTcpSpeed, long audioCachedBytes) {

    }

    @Override
    public void decoder(String vCodec, String aCodec, String vdec, String adec, String vfdec, String afdec) {

    }
}
