/*
 * Stores one user notice's fields as given; none is parsed or validated, so makeTime stays the
 * text it was set to.
 */
package com.valdarix.treasure.model;

/**
 * A notice of the user; readStatus is "1" once read.
 */
public class NoticeInfo {
    private int count;
    private int id;
    private int uid;
    private String title;
    private String makeTime;
    private String sendType;
    /**
     * Kept as text rather than a flag, so a read check has to compare with "1" using equals; a
     * null value, the default before the setter runs, is simply not "1".
     */
    private String readStatus;

    public void setCount(int count) {
        this.count = count;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMakeTime() {
        return makeTime;
    }

    public void setMakeTime(String makeTime) {
        this.makeTime = makeTime;
    }

    public void setSendType(String sendType) {
        this.sendType = sendType;
    }

    public String getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(String readStatus) {
        this.readStatus = readStatus;
    }
}
