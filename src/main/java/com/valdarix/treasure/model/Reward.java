/*
 * Holds the reward text for each of ten rank places in its own field, no1 through no10, with
 * matching accessors. There is no indexed lookup, so code that maps a place number to its reward
 * must pick the getter itself, for example place 3 to getNo3; a place outside 1 to 10 has no
 * field.
 */
package com.valdarix.treasure.model;

/**
 * The rewards of a rank list for places 1 to 10.
 */
public class Reward {
    private int id;
    /**
     * termType and timeType are plain ints kept unchecked; one that is never set reads as 0.
     */
    private int termType;
    private int timeType;
    /**
     * activeDate and addTime are kept as text and are not parsed.
     */
    private String activeDate;
    /**
     * Each reward is free text that stays null until its setter runs, so a place whose setter
     * never ran reads as null.
     */
    private String no1;
    private String no2;
    private String no3;
    private String no4;
    private String no5;
    private String no6;
    private String no7;
    private String no8;
    private String no9;
    private String no10;
    private String addTime;

    public void setId(int id) {
        this.id = id;
    }

    public void setTermType(int termType) {
        this.termType = termType;
    }

    public void setTimeType(int timeType) {
        this.timeType = timeType;
    }

    public void setActiveDate(String activeDate) {
        this.activeDate = activeDate;
    }

    public String getNo1() {
        return no1;
    }

    public void setNo1(String no1) {
        this.no1 = no1;
    }

    public String getNo2() {
        return no2;
    }

    public void setNo2(String no2) {
        this.no2 = no2;
    }

    public String getNo3() {
        return no3;
    }

    public void setNo3(String no3) {
        this.no3 = no3;
    }

    public String getNo4() {
        return no4;
    }

    public void setNo4(String no4) {
        this.no4 = no4;
    }

    public String getNo5() {
        return no5;
    }

    public void setNo5(String no5) {
        this.no5 = no5;
    }

    public String getNo6() {
        return no6;
    }

    public void setNo6(String no6) {
        this.no6 = no6;
    }

    public String getNo7() {
        return no7;
    }

    public void setNo7(String no7) {
        this.no7 = no7;
    }

    public String getNo8() {
        return no8;
    }

    public void setNo8(String no8) {
        this.no8 = no8;
    }

    public String getNo9() {
        return no9;
    }

    public void setNo9(String no9) {
        this.no9 = no9;
    }

    public String getNo10() {
        return no10;
    }

    public void setNo10(String no10) {
        this.no10 = no10;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }
}
