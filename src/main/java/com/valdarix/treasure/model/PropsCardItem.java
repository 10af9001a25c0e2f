/*
 * Plain holder for one props card; each setter stores its argument unchecked, and each getter
 * returns the stored value.
 */
package com.valdarix.treasure.model;

/**
 * A props card (coupon) of the user.
 */
public class PropsCardItem {
    private int id;
    private int userId;
    private int couponId;
    /**
     * deadTime and deadTimeDate are two separate text fields with their own setters, so neither is
     * derived from the other and each must be set on its own.
     */
    private String deadTime;
    private String addTime;
    /**
     * status and type are plain ints with no range check; one that is never set reads as 0.
     */
    private int status;
    private String name;
    private String deadTimeDate;
    private int type;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setCouponId(int couponId) {
        this.couponId = couponId;
    }

    public void setDeadTime(String deadTime) {
        this.deadTime = deadTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDeadTimeDate() {
        return deadTimeDate;
    }

    public void setDeadTimeDate(String deadTimeDate) {
        this.deadTimeDate = deadTimeDate;
    }

    public void setType(int type) {
        this.type = type;
    }
}
