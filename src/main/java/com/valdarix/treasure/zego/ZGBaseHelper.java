package com.valdarix.treasure.zego;

import android.content.Context;

import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.callback.IZegoLoginCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoRoomCallback;
import com.zego.zegoliveroom.callback.im.IZegoIMCallback;
import com.zego.zegoliveroom.callback.im.IZegoRoomMessageCallback;

/**
 * Holds the app's one live room SDK instance and wraps its room calls: login / logout, room and
 * IM callbacks, room messages. The app initialises it once the user is known.
 */
public class ZGBaseHelper {
    private static ZGBaseHelper sInstance;
    private ZegoLiveRoom mZegoLiveRoom;
    private String mUserId;
    private String mUserName;
    private boolean mInRoom;

    public static synchronized ZGBaseHelper sharedInstance() {
        if (sInstance == null) {
            sInstance = new ZGBaseHelper();
        }
        return sInstance;
    }

    /**
     * Starts the SDK for a user. Calling it again for the same user does nothing; for another user
     * the old instance (and its room) is released first.
     */
    public synchronized boolean initZegoSDK(Context context, String userId, String userName) {
        if (mZegoLiveRoom != null) {
            if (userId != null && userId.equals(mUserId) && userName != null && userName.equals(mUserName)) {
                return true;
            }
            mZegoLiveRoom.unInitSDK();
            mZegoLiveRoom = null;
            mInRoom = false;
        }
        ZegoLiveRoom.setUser(userId, userName);
        ZegoLiveRoom liveRoom = new ZegoLiveRoom();
        if (!liveRoom.initSDK(context.getApplicationContext())) {
            return false;
        }
        mZegoLiveRoom = liveRoom;
        mUserId = userId;
        mUserName = userName;
        return true;
    }

    /** The SDK instance, null before initZegoSDK. */
    public ZegoLiveRoom getZegoLiveRoom() {
        return mZegoLiveRoom;
    }

    /**
     * Logs into a room (role 2 = audience), leaving the current room first. False when the SDK is
     * not initialised; the result of the login itself comes to the callback.
     */
    public boolean loginRoom(String roomId, int role, IZegoLoginCompletionCallback callback) {
        if (mZegoLiveRoom == null) {
            return false;
        }
        if (mInRoom) {
            loginOutRoom();
        }
        mInRoom = mZegoLiveRoom.loginRoom(roomId, role, callback);
        return mInRoom;
    }

    /** Leaves the room, which also stops the streams playing. */
    public boolean loginOutRoom() {
        mInRoom = false;
        return mZegoLiveRoom != null && mZegoLiveRoom.logoutRoom();
    }

    public void setZegoRoomCallback(IZegoRoomCallback callback) {
        if (mZegoLiveRoom != null) {
            mZegoLiveRoom.setZegoRoomCallback(callback);
        }
    }

    public void setZegoIMCallback(IZegoIMCallback callback) {
        if (mZegoLiveRoom != null) {
            mZegoLiveRoom.setZegoIMCallback(callback);
        }
    }

    /** Type 1 = text, category 1 = chat. */
    public boolean sendRoomMessage(int type, int category, String content, IZegoRoomMessageCallback callback) {
        return mZegoLiveRoom != null && mZegoLiveRoom.sendRoomMessage(type, category, content, callback);
    }
}
