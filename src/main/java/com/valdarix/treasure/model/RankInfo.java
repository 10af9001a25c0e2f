/*
 * Stores one rank list row; values arrive and leave exactly as given, with no formatting.
 */
package com.valdarix.treasure.model;

/**
 * A row of a rank list: user, count and reward.
 */
public class RankInfo {
    private String reward;
    private String uid;
    /**
     * num and uid are strings, not numbers, so sorting rows by num in string order would put "10"
     * before "9"; convert them to numbers before comparing.
     */
    private String num;
    private int isFake;
    private String name;
    private String avatar;

    public String getReward() {
        return reward;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setIsFake(int isFake) {
        this.isFake = isFake;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
