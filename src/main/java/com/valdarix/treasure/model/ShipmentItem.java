/*
 * Holds one shipment as plain fields plus a nested GoodsInfo for the item being sent; setters
 * store values unchecked and getters return them. The status range in the class comment is not
 * enforced, since setStatus takes any int.
 */
package com.valdarix.treasure.model;

/**
 * An order on its way to the user (order status 2, 3 or 4).
 */
public class ShipmentItem {
    private int uid;
    private int id;
    private String orderNumber;
    /**
     * The nested GoodsInfo has no type field of its own, so this outer type is the only kind
     * marker on a shipment.
     */
    private int type;
    private int objectId;
    private String logTime;
    private String applyTime;
    private int status;
    private String expressPrice;
    /**
     * Null until setGoodsInfo runs, so check it before calling getName or getThumb on it.
     */
    private GoodsInfo goodsInfo;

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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setObjectId(int objectId) {
        this.objectId = objectId;
    }

    public void setLogTime(String logTime) {
        this.logTime = logTime;
    }

    public String getApplyTime() {
        return applyTime;
    }

    public void setApplyTime(String applyTime) {
        this.applyTime = applyTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getExpressPrice() {
        return expressPrice;
    }

    public void setExpressPrice(String expressPrice) {
        this.expressPrice = expressPrice;
    }

    public GoodsInfo getGoodsInfo() {
        return goodsInfo;
    }

    public void setGoodsInfo(GoodsInfo goodsInfo) {
        this.goodsInfo = goodsInfo;
    }

    /**
     * The goods of a shipment; priceExchange is set for dug prizes only.
     */
    public static class GoodsInfo {
        private int id;
        private String name;
        /**
         * A single picture reference stored as text, unlike the picture list kept by the order
         * detail's GoodsInfo.
         */
        private String thumb;
        /**
         * A boxed Float, so it can be null, which tells a shipment with no exchange price apart
         * from one whose price is 0; unboxing it to a float while it is null throws
         * NullPointerException.
         */
        private Float priceExchange;

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getThumb() {
            return thumb;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public void setPriceExchange(Float priceExchange) {
            this.priceExchange = priceExchange;
        }
    }
}
