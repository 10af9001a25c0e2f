/*
 * Holds one banner's four texts; MainActivity fills them from the answer's "type", "pic", "title"
 * and "jump" keys.
 */
package com.valdarix.treasure.model;

/**
 * A home banner: picture, title, type ("1" in-app, "2" web page) and link.
 */
public class Banner {
    private String type;
    /**
     * The picture as given in the answer's "pic" value.
     */
    private String picture;
    private String title;
    /**
     * Where the banner leads, taken from the answer's "jump" value.
     */
    private String link;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
