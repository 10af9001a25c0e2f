// Stand-in for the old WeChat SDK's com.tencent.mm.sdk.modelbase.BaseReq (not served by any registry).
package com.tencent.mm.sdk.modelbase;

/**
 * A request sent to WeChat.
 */
public abstract class BaseReq {

    public String transaction;

    public abstract int getType();
}
