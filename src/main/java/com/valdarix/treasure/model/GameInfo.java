/*
 * Carries the reply to starting a game as plain fields; the setters copy values in unchecked and
 * the getters hand them back, so checking the answer code is left to the caller.
 */
package com.valdarix.treasure.model;

/**
 * The digger the server gave on start; code is the answer code (200 when a digger is free).
 */
public class GameInfo {
    private String matchId;
    private int newestBalance;
    /**
     * An int defaults to 0, so a reply whose code was never set reads as 0, not 200, and never
     * looks like one with a free digger.
     */
    private int code;
    private int id;
    private String deviceId;
    private String color;

    public String getMatchId() {
        return matchId;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public int getNewestBalance() {
        return newestBalance;
    }

    public void setNewestBalance(int newestBalance) {
        this.newestBalance = newestBalance;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
