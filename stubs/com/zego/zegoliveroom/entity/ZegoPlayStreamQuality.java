// Stand-in for the Zego LiveRoom SDK (not served by any registry): only the members this app uses.
package com.zego.zegoliveroom.entity;

/**
 * Quality of a played stream: 0 is good.
 */
public class ZegoPlayStreamQuality {
    public int quality;
}
