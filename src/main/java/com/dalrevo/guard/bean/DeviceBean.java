/*
 * Holds one device's id, name, nickname, online value and two lists, channels and function
 * switches. Its fields are public and also have plain accessors, so callers may read or write
 * either way. No setter checks its input.
 */
package com.dalrevo.guard.bean;

import java.util.List;

public class DeviceBean {
    public String deviceId;
    public String name;
    public String nickname;
    /**
     * An int, not a boolean; it reads 0 until it is set.
     */
    public int online;
    /**
     * Both lists are null until set, and their getters return the stored list itself.
     */
    public List<ChannelBean> channelList;
    public List<FunctionSwitch> functionSwitches;


    public List<ChannelBean> getChannelList() {
        return channelList;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public List<FunctionSwitch> getFunctionSwitches() {
        return functionSwitches;
    }

    public String getName() {
        return name;
    }

    public String getNickname() {
        return nickname;
    }

    public int getOnline() {
        return online;
    }

    public void setChannelList(List<ChannelBean> channelList) {
        this.channelList = channelList;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setFunctionSwitches(List<FunctionSwitch> functionSwitches) {
        this.functionSwitches = functionSwitches;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    /**
     * Leaves out nickname and online, so logs do not show them.
     */
    @Override
    public String toString() {
        return "DeviceBean{" +
                "deviceId='" + deviceId + '\'' +
                ", name='" + name + '\'' +
                ", channelList=" + channelList +
                ", functionSwitches=" + functionSwitches +
                '}';
    }
}
