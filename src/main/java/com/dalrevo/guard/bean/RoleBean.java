/*
 * Holds one role's id, name, creation and update times, and three int settings: pageList,
 * authority and shopSwitch. Every int reads 0 until set. The times are kept as raw strings, with
 * no parsing.
 */
package com.dalrevo.guard.bean;

public class RoleBean {
    public int id;
    public String name;
    public String createTime;
    public String updateTime;
    public int pageList;
    /**
     * LoginToken.isAdmin treats the value 0 here as admin, so an unset authority gives that result
     * too.
     */
    public int authority;
    public int shopSwitch;

    public int getAuthority() {
        return authority;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getPageList() {
        return pageList;
    }

    public int getShopSwitch() {
        return shopSwitch;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setAuthority(int authority) {
        this.authority = authority;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPageList(int pageList) {
        this.pageList = pageList;
    }

    public void setShopSwitch(int shopSwitch) {
        this.shopSwitch = shopSwitch;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Omits shopSwitch, so logs never show it.
     */
    @Override
    public String toString() {
        return "RoleBean{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", authority=" + authority +
                ", createTime='" + createTime + '\'' +
                ", updateTime='" + updateTime + '\'' +
                ", pageList=" + pageList +
                '}';
    }
}
