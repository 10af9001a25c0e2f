// Stand-in for the Zego LiveRoom SDK (not served by any registry): only the members this app uses.
package com.zego.zegoliveroom.entity;

/**
 * A stream published in a room.
 */
public class ZegoStreamInfo {
    public String streamID;
}
