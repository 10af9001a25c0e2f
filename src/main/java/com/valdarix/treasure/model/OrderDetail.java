/*
 * Holds one order as received: shipping address, timestamps, logistics and status on the outer
 * class, plus a nested GoodsInfo that carries the ordered item. No method computes or checks
 * anything; each setter stores its argument and each getter returns it, so the value of type
 * decides which GoodsInfo fields a caller should read.
 */
package com.valdarix.treasure.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The detail of an order; type is 1 for store goods, 2 for a dug prize.
 */
public class OrderDetail {
    /**
     * Only 1 and 2 are described for type, but any int is stored; a value left unset reads as 0,
     * which matches neither.
     */
    private int type;
    private int objectId;
    private int belongAdmin;
    private String orderNumber;
    private String addressName;
    /**
     * logTime and applyTime are separate text timestamps; neither is parsed or compared here.
     */
    private String logTime;
    private String addressDetail;
    private int uid;
    /**
     * The shipping cost is kept as text, so no rounding or parsing happens here; the caller
     * formats or converts it.
     */
    private String expressPrice;
    private int id;
    private String addressPhone;
    private int status;
    private String applyTime;
    /**
     * logisticsId and logisticsPlatform are set independently, so one may be present while the
     * other is still null.
     */
    private String logisticsId;
    private String logisticsPlatform;
    /**
     * Null until setGoodsInfo runs, so a caller must check it before reading name, img or
     * thumbList through it.
     */
    private GoodsInfo goodsInfo;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setObjectId(int objectId) {
        this.objectId = objectId;
    }

    public void setBelongAdmin(int belongAdmin) {
        this.belongAdmin = belongAdmin;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getAddressName() {
        return addressName;
    }

    public void setAddressName(String addressName) {
        this.addressName = addressName;
    }

    public String getLogTime() {
        return logTime;
    }

    public void setLogTime(String logTime) {
        this.logTime = logTime;
    }

    public String getAddressDetail() {
        return addressDetail;
    }

    public void setAddressDetail(String addressDetail) {
        this.addressDetail = addressDetail;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getExpressPrice() {
        return expressPrice;
    }

    public void setExpressPrice(String expressPrice) {
        this.expressPrice = expressPrice;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAddressPhone() {
        return addressPhone;
    }

    public void setAddressPhone(String addressPhone) {
        this.addressPhone = addressPhone;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getApplyTime() {
        return applyTime;
    }

    public void setApplyTime(String applyTime) {
        this.applyTime = applyTime;
    }

    public String getLogisticsId() {
        return logisticsId;
    }

    public void setLogisticsId(String logisticsId) {
        this.logisticsId = logisticsId;
    }

    public void setLogisticsPlatform(String logisticsPlatform) {
        this.logisticsPlatform = logisticsPlatform;
    }

    public GoodsInfo getGoodsInfo() {
        return goodsInfo;
    }

    public void setGoodsInfo(GoodsInfo goodsInfo) {
        this.goodsInfo = goodsInfo;
    }

    /**
     * The goods of an order: store goods fields (type 1) or prize fields (type 2).
     */
    public static class GoodsInfo {
        /**
         * One class covers both order kinds, so for a given order many of these fields stay at
         * their defaults (0, 0.0 or null); nothing here records which ones were filled, so the
         * outer type is the only guide.
         */
        private int priceScore;
        /**
         * freight, priceSrc and price are float values, whereas the outer expressPrice is kept as
         * text; formatting them for display is left to the caller.
         */
        private float freight;
        private int count;
        private int onselling;
        private int type;
        private int sales;
        private int buylimit;
        /**
         * addTime and addtime are two distinct fields that differ only in letter case, each with
         * its own setter; setting one leaves the other unchanged.
         */
        private String addTime;
        private float priceSrc;
        private String smeta;
        private String img;
        private float price;
        private String addtime;
        private String detail;
        private String notice;
        private String no;
        private String name;
        private int id;
        /**
         * Starts as an empty list, so getThumbList returns a list unless setThumbList was given
         * null; the getter hands out the stored list itself, so adding to it changes this object.
         */
        private List<String> thumbList = new ArrayList<>();

        public void setPriceScore(int priceScore) {
            this.priceScore = priceScore;
        }

        public void setFreight(float freight) {
            this.freight = freight;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setOnselling(int onselling) {
            this.onselling = onselling;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setSales(int sales) {
            this.sales = sales;
        }

        public void setBuylimit(int buylimit) {
            this.buylimit = buylimit;
        }

        public void setAddTime(String addTime) {
            this.addTime = addTime;
        }

        public void setPriceSrc(float priceSrc) {
            this.priceSrc = priceSrc;
        }

        public void setSmeta(String smeta) {
            this.smeta = smeta;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setPrice(float price) {
            this.price = price;
        }

        public void setAddtime(String addtime) {
            this.addtime = addtime;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }

        public void setNotice(String notice) {
            this.notice = notice;
        }

        public void setNo(String no) {
            this.no = no;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setId(int id) {
            this.id = id;
        }

        public List<String> getThumbList() {
            return thumbList;
        }

        public void setThumbList(List<String> thumbList) {
            this.thumbList = thumbList;
        }
    }
}
