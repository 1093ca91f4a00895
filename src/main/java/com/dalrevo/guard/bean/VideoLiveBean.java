/*
 * Holds one stream's identifiers, app, stream, channelId, deviceID and mediaServerId, with a group
 * of address strings named by format and transport, a list of TracksBean and a transactionInfo
 * string. Every field is private, each has a plain getter and setter, and no value is derived from
 * another. toString prints all of them.
 */
package com.dalrevo.guard.bean;

import java.util.List;

public class VideoLiveBean {
    /**
     * app and stream have the same names as the fields in AppBean, but no code shown copies values
     * between the two classes.
     */
    private String app;
    private String stream;
    private String channelId;
    /**
     * Spelled with a capital ID here and in getDeviceID and setDeviceID, unlike deviceId in
     * DeviceBean, so any code that matches on names must use this exact form.
     */
    private String deviceID;
    /**
     * flv, fmp4, hls and ts each come in four variants: unprefixed and prefixed with https_, ws_
     * and wss_. Each variant is stored separately, so setting one leaves the others null.
     */
    private String flv;
    /**
     * The underscore stays in the accessor names as well, for example getHttps_flv, so they match
     * the field names exactly.
     */
    private String https_flv;
    private String ws_flv;
    private String wss_flv;
    private String fmp4;
    private String https_fmp4;
    private String ws_fmp4;
    private String wss_fmp4;
    private String hls;
    private String https_hls;
    private String ws_hls;
    private String wss_hls;
    private String ts;
    private String https_ts;
    private String ws_ts;
    private String wss_ts;
    /**
     * rtmp through rtc are single strings with no prefixed variants.
     */
    private String rtmp;
    private String rtmps;
    private String rtsp;
    private String rtsps;
    private String rtc;
    private String mediaServerId;
    /**
     * Null until set; getTracks returns the stored list itself, so changes to that list show up in
     * this object.
     */
    private List<TracksBean> tracks;
    /**
     * Kept as an opaque string; nothing here parses it.
     */
    private String transactionInfo;

    /**
     * Getters are listed alphabetically rather than in field order; each returns its field
     * unchanged.
     */
    public String getApp() {
        return app;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public String getFlv() {
        return flv;
    }

    public String getFmp4() {
        return fmp4;
    }

    public String getHls() {
        return hls;
    }

    public String getHttps_flv() {
        return https_flv;
    }

    public String getHttps_fmp4() {
        return https_fmp4;
    }

    public String getHttps_hls() {
        return https_hls;
    }

    public String getHttps_ts() {
        return https_ts;
    }

    public String getMediaServerId() {
        return mediaServerId;
    }

    public String getRtc() {
        return rtc;
    }

    public String getRtmp() {
        return rtmp;
    }

    public String getRtmps() {
        return rtmps;
    }

    public String getRtsp() {
        return rtsp;
    }

    public String getRtsps() {
        return rtsps;
    }

    public String getStream() {
        return stream;
    }

    public List<TracksBean> getTracks() {
        return tracks;
    }

    public String getTransactionInfo() {
        return transactionInfo;
    }

    public String getTs() {
        return ts;
    }

    public String getWs_flv() {
        return ws_flv;
    }

    public String getWs_fmp4() {
        return ws_fmp4;
    }

    public String getWs_hls() {
        return ws_hls;
    }

    public String getWs_ts() {
        return ws_ts;
    }

    public String getWss_flv() {
        return wss_flv;
    }

    public String getWss_fmp4() {
        return wss_fmp4;
    }

    public String getWss_hls() {
        return wss_hls;
    }

    public String getWss_ts() {
        return wss_ts;
    }

    /**
     * Setters store their argument as given, with no null or format checks.
     */
    public void setApp(String app) {
        this.app = app;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public void setFlv(String flv) {
        this.flv = flv;
    }

    public void setFmp4(String fmp4) {
        this.fmp4 = fmp4;
    }

    public void setHls(String hls) {
        this.hls = hls;
    }

    public void setHttps_flv(String https_flv) {
        this.https_flv = https_flv;
    }

    public void setHttps_fmp4(String https_fmp4) {
        this.https_fmp4 = https_fmp4;
    }

    public void setHttps_hls(String https_hls) {
        this.https_hls = https_hls;
    }

    public void setHttps_ts(String https_ts) {
        this.https_ts = https_ts;
    }

    public void setMediaServerId(String mediaServerId) {
        this.mediaServerId = mediaServerId;
    }

    public void setRtc(String rtc) {
        this.rtc = rtc;
    }

    public void setRtmp(String rtmp) {
        this.rtmp = rtmp;
    }

    public void setRtmps(String rtmps) {
        this.rtmps = rtmps;
    }

    public void setRtsp(String rtsp) {
        this.rtsp = rtsp;
    }

    public void setRtsps(String rtsps) {
        this.rtsps = rtsps;
    }

    public void setStream(String stream) {
        this.stream = stream;
    }

    public void setTracks(List<TracksBean> tracks) {
        this.tracks = tracks;
    }

    public void setTransactionInfo(String transactionInfo) {
        this.transactionInfo = transactionInfo;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }

    public void setWs_flv(String ws_flv) {
        this.ws_flv = ws_flv;
    }

    public void setWs_fmp4(String ws_fmp4) {
        this.ws_fmp4 = ws_fmp4;
    }

    public void setWs_hls(String ws_hls) {
        this.ws_hls = ws_hls;
    }

    public void setWs_ts(String ws_ts) {
        this.ws_ts = ws_ts;
    }

    public void setWss_flv(String wss_flv) {
        this.wss_flv = wss_flv;
    }

    public void setWss_fmp4(String wss_fmp4) {
        this.wss_fmp4 = wss_fmp4;
    }

    public void setWss_hls(String wss_hls) {
        this.wss_hls = wss_hls;
    }

    public void setWss_ts(String wss_ts) {
        this.wss_ts = wss_ts;
    }

    /**
     * The output label is "VideoBean{" rather than the class name, so searches in logs must use
     * that label. The tracks are printed through TracksBean.toString.
     */
    @Override
    public String toString() {
        return "VideoBean{" +
                "app='" + app + '\'' +
                ", stream='" + stream + '\'' +
                ", deviceID='" + deviceID + '\'' +
                ", channelId='" + channelId + '\'' +
                ", flv='" + flv + '\'' +
                ", https_flv='" + https_flv + '\'' +
                ", ws_flv='" + ws_flv + '\'' +
                ", wss_flv='" + wss_flv + '\'' +
                ", fmp4='" + fmp4 + '\'' +
                ", https_fmp4='" + https_fmp4 + '\'' +
                ", ws_fmp4='" + ws_fmp4 + '\'' +
                ", wss_fmp4='" + wss_fmp4 + '\'' +
                ", hls='" + hls + '\'' +
                ", https_hls='" + https_hls + '\'' +
                ", ws_hls='" + ws_hls + '\'' +
                ", wss_hls='" + wss_hls + '\'' +
                ", ts='" + ts + '\'' +
                ", https_ts='" + https_ts + '\'' +
                ", ws_ts='" + ws_ts + '\'' +
                ", wss_ts='" + wss_ts + '\'' +
                ", rtmp='" + rtmp + '\'' +
                ", rtmps='" + rtmps + '\'' +
                ", rtsp='" + rtsp + '\'' +
                ", rtsps='" + rtsps + '\'' +
                ", rtc='" + rtc + '\'' +
                ", mediaServerId='" + mediaServerId + '\'' +
                ", tracks=" + tracks +
                ", transactionInfo='" + transactionInfo + '\'' +
                '}';
    }
}
