/*
 * Holds one delivery address as plain fields with accessors; only showMenu is a screen state
 * rather than address data.
 */
package com.valdarix.treasure.model;

/**
 * A delivery address of the user; showMenu tells whether its row shows the edit menu.
 */
public class Address {
    private int id;
    private int uid;
    private String name;
    private String detail;
    private String phone;
    private int status;
    private int isDefault;
    /**
     * A boolean field defaults to false, so a newly built Address starts with its menu closed.
     */
    private boolean showMenu;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    public boolean isShowMenu() {
        return showMenu;
    }

    public void setShowMenu(boolean showMenu) {
        this.showMenu = showMenu;
    }
}
