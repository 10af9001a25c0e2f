/*
 * Holds one oil record as plain fields that are set and read through accessors, with no conversion
 * between them.
 */
package com.valdarix.treasure.model;

/**
 * An oil record: name, time and signed amount (e.g. "+20").
 */
public class OilRecord {
    private int uid;
    /**
     * The amount is text that keeps its sign, so "+20" is returned exactly as stored; any
     * arithmetic needs the caller to parse it first, and logTime likewise stays unparsed text.
     */
    private String price;
    private String name;
    private int id;
    private int type;
    private int objectId;
    private String logTime;
    private int status;

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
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
}
