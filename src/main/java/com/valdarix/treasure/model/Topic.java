/*
 * An immutable pair of id and topic text: both are set only through the constructor, and there are
 * no setters.
 */
package com.valdarix.treasure.model;

/**
 * A goods topic of the store.
 */
public class Topic {
    private int id;
    private String topic;

    public int getId() {
        return id;
    }

    public String getTopic() {
        return topic;
    }

    public Topic(int id, String topic) {
        this.id = id;
        this.topic = topic;
    }
}
