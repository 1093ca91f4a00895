/*
 * Holds three strings, app, stream and time, through private fields with getters and setters;
 * toString prints all three in quotes, and a value never set prints as null.
 */
package com.dalrevo.guard.bean;

public class AppBean {

    private String app;
    private String stream;
    private String time;

    public String getApp() {
        return app;
    }

    public String getStream() {
        return stream;
    }

    public String getTime() {
        return time;
    }

    public void setApp(String app) {
        this.app = app;
    }

    public void setStream(String stream) {
        this.stream = stream;
    }

    public void setTime(String time) {
        this.time = time;
    }

    @Override
    public String toString() {
        return "AppBean{" +
                "app='" + app + '\'' +
                ", stream='" + stream + '\'' +
                ", time='" + time + '\'' +
                '}';
    }
}
