package com.valdarix.treasure.zego;

import android.view.View;

import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.callback.IZegoLivePlayerCallback;

/**
 * Plays the room's streams into views, over the SDK instance of ZGBaseHelper.
 */
public class ZGPlayHelper {
    private static ZGPlayHelper sInstance;

    public static synchronized ZGPlayHelper sharedInstance() {
        if (sInstance == null) {
            sInstance = new ZGPlayHelper();
        }
        return sInstance;
    }

    public void setPlayerCallback(IZegoLivePlayerCallback callback) {
        ZegoLiveRoom liveRoom = ZGBaseHelper.sharedInstance().getZegoLiveRoom();
        if (liveRoom != null) {
            liveRoom.setZegoLivePlayerCallback(callback);
        }
    }

    /** False when the SDK is not initialised; the play state comes to the player callback. */
    public boolean startPlaying(String streamId, View view) {
        ZegoLiveRoom liveRoom = ZGBaseHelper.sharedInstance().getZegoLiveRoom();
        return liveRoom != null && liveRoom.startPlayingStream(streamId, view);
    }

    public void stopPlaying(String streamId) {
        ZegoLiveRoom liveRoom = ZGBaseHelper.sharedInstance().getZegoLiveRoom();
        if (liveRoom != null) {
            liveRoom.stopPlayingStream(streamId);
        }
    }
}
