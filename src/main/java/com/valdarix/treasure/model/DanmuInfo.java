/*
 * Holds one bullet-screen entry: the user's name and avatar and the prize name, with ids and an
 * image that have setters but no getters.
 */
package com.valdarix.treasure.model;

/**
 * A bullet-screen message telling which user dug which prize.
 */
public class DanmuInfo {
    private int id;
    private int uid;
    /**
     * Unlike id and uid, the prize id is held as a String.
     */
    private String dollId;
    private String nicename;
    private String avatar;
    private String dollName;
    private String dollImg;

    public void setId(int id) {
        this.id = id;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setDollId(String dollId) {
        this.dollId = dollId;
    }

    public String getNicename() {
        return nicename;
    }

    public void setNicename(String nicename) {
        this.nicename = nicename;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getDollName() {
        return dollName;
    }

    public void setDollName(String dollName) {
        this.dollName = dollName;
    }

    public void setDollImg(String dollImg) {
        this.dollImg = dollImg;
    }
}
