/*
 * Passes speaker and play-view-mode settings to the SDK instance held by ZGBaseHelper. Until
 * initZegoSDK has succeeded that instance is null, and each setting is dropped without any error.
 */
package com.valdarix.treasure.zego;

import com.zego.zegoliveroom.ZegoLiveRoom;

/**
 * Audio and view settings of the SDK instance of ZGBaseHelper.
 */
public class ZGConfigHelper {
    private static ZGConfigHelper sInstance;

    public static synchronized ZGConfigHelper sharedInstance() {
        if (sInstance == null) {
            sInstance = new ZGConfigHelper();
        }
        return sInstance;
    }

    public void enableSpeaker(boolean enable) {
        // The instance is fetched on every call, not cached, so if initZegoSDK replaced it for
        // another user, the new one is the one changed.
        ZegoLiveRoom liveRoom = ZGBaseHelper.sharedInstance().getZegoLiveRoom();
        if (liveRoom != null) {
            liveRoom.enableSpeaker(enable);
        }
    }

    /** View mode 0 = scale aspect fit. */
    public void setPlayViewMode(int viewMode, String streamId) {
        ZegoLiveRoom liveRoom = ZGBaseHelper.sharedInstance().getZegoLiveRoom();
        if (liveRoom != null) {
            liveRoom.setViewMode(viewMode, streamId);
        }
    }
}
