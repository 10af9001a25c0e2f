/*
 * Holds one listed goods item: an id with a setter only, plus image URL, name and time read by
 * accessors.
 */
package com.valdarix.treasure.model;

/**
 * A goods item listed for delivery.
 */
public class DeliverItem {
    private int id;
    private String imageUrl;
    private String name;
    /**
     * Time is kept as text, not parsed.
     */
    private String time;

    public void setId(int id) {
        this.id = id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
