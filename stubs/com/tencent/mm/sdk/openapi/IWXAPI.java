// Stand-in for the old WeChat SDK's com.tencent.mm.sdk.openapi.IWXAPI (not served by any registry): billing.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * The app's handle on WeChat, made by {@link WXAPIFactory}.
 */
public interface IWXAPI {

    boolean registerApp(String appId);

    /** Sends a request; any thread. The answer arrives later at the app's result activity. */
    boolean sendReq(BaseReq req);

    /**
     * Reads WeChat's answer out of an intent the result activity received and hands it to the
     * handler.
     *
     * @return false if the intent carries no answer
     */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
