package com.valdarix.treasure.model;

/**
 * A chat line in a game room: sender name and content.
 */
public class ChatItem {
    private String name;
    private String content;

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public ChatItem(String name, String content) {
        this.name = name;
        this.content = content;
    }
}
