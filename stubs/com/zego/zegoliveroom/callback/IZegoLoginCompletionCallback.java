// Stand-in for the Zego LiveRoom SDK (not served by any registry): only the members this app uses.
package com.zego.zegoliveroom.callback;

import com.zego.zegoliveroom.entity.ZegoStreamInfo;

/**
 * Result of a room login: 0 and the room's streams on success.
 */
public interface IZegoLoginCompletionCallback {
    void onLoginCompletion(int errorCode, ZegoStreamInfo[] streamList);
}
