/*
 * Holds one track's numeric parameters: codec id and type, channels, sample bit, sample rate, fps,
 * width and height, plus a ready flag. VideoLiveBean keeps a list of these. Every field is
 * private, reads 0 or false until set, and is printed in declaration order by toString.
 */
package com.dalrevo.guard.bean;

public class TracksBean {
    private int codecId;
    private int channels;
    private int sampleBit;
    /**
     * The boolean getter is isReady rather than getReady, following bean naming for booleans.
     */
    private boolean ready;
    private int fps;
    private int width;
    private int codecType;
    private int sampleRate;
    private int height;

    public int getChannels() {
        return channels;
    }

    public int getCodecId() {
        return codecId;
    }

    public int getCodecType() {
        return codecType;
    }

    public int getFps() {
        return fps;
    }

    public int getHeight() {
        return height;
    }

    public int getSampleBit() {
        return sampleBit;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getWidth() {
        return width;
    }

    public boolean isReady() {
        return ready;
    }

    public void setChannels(int channels) {
        this.channels = channels;
    }

    public void setCodecId(int codecId) {
        this.codecId = codecId;
    }

    public void setCodecType(int codecType) {
        this.codecType = codecType;
    }

    public void setFps(int fps) {
        this.fps = fps;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void setSampleBit(int sampleBit) {
        this.sampleBit = sampleBit;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public String toString() {
        return "TracksBean{" +
                "codecId=" + codecId +
                ", channels=" + channels +
                ", sampleBit=" + sampleBit +
                ", ready=" + ready +
                ", fps=" + fps +
                ", width=" + width +
                ", codecType=" + codecType +
                ", sampleRate=" + sampleRate +
                ", height=" + height +
                '}';
    }
}
