/*
 * Holds a logged-in user's id, username, device groups and role. isAdmin is the only derived
 * value; the other members store and return fields.
 */
package com.dalrevo.guard.bean;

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

    /**
     * True only when role is non-null and its authority equals 0. A RoleBean whose authority was
     * never set also reads 0 and so counts as admin; a null role gives false.
     */
    public boolean isAdmin() {
        return role != null && role.getAuthority() == 0;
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
