/*
 * Callback contract for monitoring figures: network speed, buffer time, video and audio cache
 * levels, and six codec and decoder name strings.
 */
package com.dalrevo.jzvd.api;

/**
 * 监控信息数据
 */
public interface MediaInfoListener {

    public void tcpSpeed(long speed);

    public void bufferTime(int time);

    public void videoCache(long totalTcpSpeed, long bitRate);

    public void audioCache(long totalTcpSpeed, long audioCachedBytes);

    public void decoder(String    vCodec,String      aCodec,
                        String    vdec,String        adec,
                        String    vfdec,String       afdec);
}
