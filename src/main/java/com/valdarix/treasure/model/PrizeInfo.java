/*
 * Holds one prize's fields with accessors that store and return values unchanged; no conversion
 * happens between price and exchangePrice.
 */
package com.valdarix.treasure.model;

/**
 * A prize that can be dug in a game channel.
 */
public class PrizeInfo {
    private int id;
    private String name;
    private String img;
    /**
     * price and exchangePrice are independent floats: setting one leaves the other alone, and one
     * that is never set reads as 0.0.
     */
    private float price;
    private float exchangePrice;
    private String addTime;
    private int status;
    private String no;
    /**
     * termIds is kept as a single string and is not split here; callers that need separate ids
     * must parse it.
     */
    private String termIds;

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public void setExchangePrice(float exchangePrice) {
        this.exchangePrice = exchangePrice;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public void setTermIds(String termIds) {
        this.termIds = termIds;
    }
}
