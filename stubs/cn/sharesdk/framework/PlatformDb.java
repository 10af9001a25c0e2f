// Stand-in for ShareSDK's cn.sharesdk.framework.PlatformDb (not served by any registry).
package cn.sharesdk.framework;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in user's profile on a platform. It is empty until an authorize completes; the
 * stand-in then takes the profile from system properties (treasure.wechat.*), with plain defaults.
 */
public class PlatformDb {

    private String userId = "";
    private String unionId = "";
    private String userName = "";
    private String userIcon = "";
    private String token = "";
    private String userGender = "";
    private long expiresTime;

    /** Fills the profile from the treasure.wechat.* system properties. */
    void load() {
        userId = System.getProperty("treasure.wechat.userId", "local-openid");
        unionId = System.getProperty("treasure.wechat.unionId", "local-unionid");
        userName = System.getProperty("treasure.wechat.userName", "Player");
        userIcon = System.getProperty("treasure.wechat.userIcon", "");
        token = System.getProperty("treasure.wechat.token", "local-token");
        userGender = System.getProperty("treasure.wechat.gender", "m");
        expiresTime = Long.getLong("treasure.wechat.expiresTime", 7200L);
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public String getToken() {
        return token;
    }

    public String getUserGender() {
        return userGender;
    }

    public long getExpiresTime() {
        return expiresTime;
    }

    /**
     * The profile as JSON text, with the keys userID, unionid, nickname, icon, token, gender and
     * expiresTime ("{}" before sign-in).
     */
    public String exportData() {
        JSONObject data = new JSONObject();
        if (userId.isEmpty()) {
            return data.toString();
        }
        try {
            data.put("userID", userId);
            data.put("unionid", unionId);
            data.put("nickname", userName);
            data.put("icon", userIcon);
            data.put("token", token);
            data.put("gender", userGender);
            data.put("expiresTime", expiresTime);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return data.toString();
    }
}
