/*
 * Holds the user's profile as plain fields; each setter stores its value as given and each getter
 * returns it unchanged, so nothing is computed or checked.
 */
package com.valdarix.treasure.model;

/**
 * The user's profile; isShow is 1 when the invite row shows, 2 if not.
 */
public class UserInfo {
    private int score;
    private int balance;
    private String userNicename;
    /**
     * The id is text here, unlike the int id fields of models such as GoodsItem, so compare it
     * with equals rather than ==.
     */
    private String id;
    private String avatar;
    private String inviteCode;
    /**
     * Only 1 and 2 are described, but any int is stored; an isShow that is never set reads as 0,
     * which is neither.
     */
    private int isShow;
    /**
     * rewardNum and limitRewardNum are text, so a caller that compares them as amounts must parse
     * both first.
     */
    private String rewardNum;
    private String limitRewardNum;

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public String getUserNicename() {
        return userNicename;
    }

    public void setUserNicename(String userNicename) {
        this.userNicename = userNicename;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public int getIsShow() {
        return isShow;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    public String getRewardNum() {
        return rewardNum;
    }

    public void setRewardNum(String rewardNum) {
        this.rewardNum = rewardNum;
    }

    public String getLimitRewardNum() {
        return limitRewardNum;
    }

    public void setLimitRewardNum(String limitRewardNum) {
        this.limitRewardNum = limitRewardNum;
    }
}
