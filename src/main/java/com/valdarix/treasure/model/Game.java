/*
 * Holds one game channel's values as private fields with a getter and setter each; nothing is
 * computed or checked, so every setter stores its argument as given, and a field read before its
 * setter runs yields null for text and 0 for numbers.
 */
package com.valdarix.treasure.model;

/**
 * A game channel on the home page.
 */
public class Game {
    private String gameUrl;
    private String gameName;
    private String gameId;
    private int obNum;
    private String roomId;
    private String status;
    /**
     * freeNum is a plain int with no bounds check, so any value, including a negative one, is
     * stored and returned unchanged.
     */
    private int freeNum;

    public String getGameUrl() {
        return gameUrl;
    }

    public void setGameUrl(String gameUrl) {
        this.gameUrl = gameUrl;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public int getObNum() {
        return obNum;
    }

    public void setObNum(int obNum) {
        this.obNum = obNum;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getFreeNum() {
        return freeNum;
    }

    public void setFreeNum(int freeNum) {
        this.freeNum = freeNum;
    }
}
