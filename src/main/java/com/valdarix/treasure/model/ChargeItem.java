/*
 * Holds one charge record as three texts.
 */
package com.valdarix.treasure.model;

/**
 * A coin charge record: description, time and signed amount (e.g. "+10").
 */
public class ChargeItem {
    private String desc;
    /**
     * Kept as text, so the sign stays as sent, e.g. "+10".
     */
    private String num;
    private String time;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
