/*
 * Carries one role record: an id, a name, a numeric authority level, creation and update times
 * kept as strings, and an int pageList. Each is exposed through a public field and a matching
 * getter and setter, with no validation.
 */
package com.dalrevo.base.bean;

public class RoleBean {

    public int id;
    public String name;
    /**
     * LoginToken.isAdmin treats 0 here as the super administrator level, and 0 is also the int
     * default, so a RoleBean whose authority was never set reads as admin.
     */
    public int authority;
    /**
     * Both times stay as the raw strings they were set with; nothing here parses or formats them.
     */
    public String createTime;
    public String updateTime;
    public int pageList;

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

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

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
