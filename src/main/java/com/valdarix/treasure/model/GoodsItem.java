/*
 * Plain data holder for one store item; every setter stores its value unchecked.
 */
package com.valdarix.treasure.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A store goods item: id, price in score, name and pictures.
 */
public class GoodsItem {
    private int id;
    private int price;
    private String name;
    /**
     * Starts as an empty list, so getThumb returns a list rather than null for an item whose
     * pictures were never set; setThumb replaces it, and a null passed there is stored as null.
     */
    private List<String> thumb = new ArrayList<>();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getThumb() {
        return thumb;
    }

    public void setThumb(List<String> thumb) {
        this.thumb = thumb;
    }
}
