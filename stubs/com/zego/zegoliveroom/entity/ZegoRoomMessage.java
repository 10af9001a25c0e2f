// Stand-in for the Zego LiveRoom SDK (not served by any registry): only the members this app uses.
package com.zego.zegoliveroom.entity;

/**
 * A room message as the receivers get it.
 */
public class ZegoRoomMessage {
    public String fromUserID;
    public String fromUserName;
    public String content;
}
