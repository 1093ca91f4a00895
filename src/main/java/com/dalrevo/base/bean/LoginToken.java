/*
 * Holds the logged-in user's id, name, device groups and role as public fields with matching
 * getters and setters. The only derived value is the admin check, which reads the role's authority
 * level.
 */
package com.dalrevo.base.bean;

import com.dalrevo.guard.bean.DeviceGroup;

import java.util.List;

public class LoginToken {

    public int id;
    public String username;
    public List<DeviceGroup> deviceGroups;
    public RoleBean role;

    public List<DeviceGroup> getDeviceGroups() {
        return deviceGroups;
    }

    public int getId() {
        return id;
    }

    public RoleBean getRole() {
        return role;
    }

    public String getUsername() {
        return username;
    }

    public void setDeviceGroups(List<DeviceGroup> deviceGroups) {
        this.deviceGroups = deviceGroups;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setRole(RoleBean role) {
        this.role = role;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    //是否是超级管理员
    public boolean isAdmin() {
        // A null role yields false instead of throwing, and only an authority of exactly 0 passes,
        // so any other value, negative ones included, is not admin.
        return role != null && role.getAuthority() == 0;
    }

    @Override
    public String toString() {
        return "LoginToken{" +
                "id=" + id +
                ", username='" + username + '\'' +
                ", deviceGroups=" + deviceGroups +
                ", role=" + role +
                '}';
    }
}
