/*
 * Holds one dug prize: order number, log time and the prize in a nested GoodsInfo, plus a selected
 * flag for the list. Several fields, such as uid, type, objectId and status, have setters but no
 * getters.
 */
package com.valdarix.treasure.model;

/**
 * A dug prize held by the user (order status 0); selected marks it in the list.
 */
public class DiggedItem {
    private int uid;
    private String orderNumber;
    private int id;
    private int type;
    private int objectId;
    private String logTime;
    private int status;
    /**
     * Null until setGoodsInfo is called, so readers must set it before using the prize details.
     */
    private GoodsInfo goodsInfo;
    /**
     * Starts false, so a new item is unselected until setSelected(true).
     */
    private boolean selected;

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setObjectId(int objectId) {
        this.objectId = objectId;
    }

    public String getLogTime() {
        return logTime;
    }

    public void setLogTime(String logTime) {
        this.logTime = logTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public GoodsInfo getGoodsInfo() {
        return goodsInfo;
    }

    public void setGoodsInfo(GoodsInfo goodsInfo) {
        this.goodsInfo = goodsInfo;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * The prize of a dug item; exchangePrice is its worth in oil.
     */
    public static class GoodsInfo {
        /**
         * Plain public fields with no accessors, read and written directly.
         */
        public String thumb;
        public String name;
        public int id;
        /**
         * The prize's worth in oil, next to price.
         */
        public int exchangePrice;
        public int price;
    }
}
