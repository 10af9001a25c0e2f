/*
 * Holds one recharge offer as plain fields; the diamond counts are stored as set, and none is
 * computed from the others.
 */
package com.valdarix.treasure.model;

/**
 * A recharge offer: money, diamonds and extra diamonds.
 */
public class RechargeItem {
    private int id;
    /**
     * The money amount is text while the diamond counts are ints, so the caller shows or parses
     * the money amount itself.
     */
    private String moneyNum;
    private int diamondNum;
    /**
     * No total is derived here: a caller that wants diamondNum plus diamondNumExtra must add them
     * itself, so 100 and 20 give 120.
     */
    private int diamondNumExtra;
    private int diamondNumOrigin;
    private int status;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMoneyNum() {
        return moneyNum;
    }

    public void setMoneyNum(String moneyNum) {
        this.moneyNum = moneyNum;
    }

    public int getDiamondNum() {
        return diamondNum;
    }

    public void setDiamondNum(int diamondNum) {
        this.diamondNum = diamondNum;
    }

    public int getDiamondNumExtra() {
        return diamondNumExtra;
    }

    public void setDiamondNumExtra(int diamondNumExtra) {
        this.diamondNumExtra = diamondNumExtra;
    }

    public int getDiamondNumOrigin() {
        return diamondNumOrigin;
    }

    public void setDiamondNumOrigin(int diamondNumOrigin) {
        this.diamondNumOrigin = diamondNumOrigin;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
