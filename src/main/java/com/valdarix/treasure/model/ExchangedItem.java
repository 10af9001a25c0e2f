/*
 * Holds one exchanged goods order: order number, log time and the goods in a nested GoodsInfo,
 * plus a selected flag for the list. It mirrors DiggedItem, but here the goods sit in the field
 * info and its GoodsInfo hides its fields behind accessors. uid, type, objectId and status have
 * setters only.
 */
package com.valdarix.treasure.model;

/**
 * A store goods item the user got by exchange (order status 1); selected marks it in the list.
 */
public class ExchangedItem {
    private int uid;
    private int id;
    private String orderNumber;
    private int type;
    private int objectId;
    private String logTime;
    private int status;
    /**
     * Null until setInfo is called, so callers must set it before reading the goods.
     */
    private GoodsInfo info;
    /**
     * Starts false, so a new item is unselected until setSelected(true).
     */
    private boolean selected;

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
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

    public GoodsInfo getInfo() {
        return info;
    }

    public void setInfo(GoodsInfo info) {
        this.info = info;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * The goods of an exchanged item.
     */
    public static class GoodsInfo {
        private int id;
        private String name;
        /**
         * A float, unlike DiggedItem's int prices, with a setter but no getter.
         */
        private float priceSrc;
        /**
         * The goods picture as text, read through getThumb.
         */
        private String thumb;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPriceSrc(float priceSrc) {
            this.priceSrc = priceSrc;
        }

        public String getThumb() {
            return thumb;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }
    }
}
