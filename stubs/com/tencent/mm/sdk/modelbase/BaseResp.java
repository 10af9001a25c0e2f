// Stand-in for the old WeChat SDK's com.tencent.mm.sdk.modelbase.BaseResp (not served by any registry).
package com.tencent.mm.sdk.modelbase;

/**
 * WeChat's answer to a request. errCode is {@link ErrCode#ERR_OK} on success and
 * {@link ErrCode#ERR_USER_CANCEL} when the user gave up.
 */
public abstract class BaseResp {

    public int errCode;
    public String errStr;
    public String transaction;

    public abstract int getType();

    /**
     * Result codes.
     */
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
    }
}
