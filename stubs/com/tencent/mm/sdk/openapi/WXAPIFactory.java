// Stand-in for the old WeChat SDK's com.tencent.mm.sdk.openapi.WXAPIFactory (not served by any registry): billing, always unpaid.
package com.tencent.mm.sdk.openapi;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

/**
 * Makes the WeChat handle. This stand-in is a billing stand-in that reaches no payment service
 * and answers unpaid, always: sendReq starts the app's &lt;package&gt;.wxapi.WXPayEntryActivity
 * (on the main thread) with an intent whose answer handleIntent turns into a PayResp with errCode
 * {@link BaseResp.ErrCode#ERR_USER_CANCEL}. It has no setting for paid: only code among
 * the tests may switch {@code sPaid}.
 */
public class WXAPIFactory {

    private static final String EXTRA_ERR_CODE = "_wxapi_stand_in_err_code";
    private static final String EXTRA_PREPAY_ID = "_wxapi_stand_in_prepay_id";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static volatile boolean sPaid;

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new StandInApi(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    private static class StandInApi implements IWXAPI {

        private final Context mContext;

        StandInApi(Context context) {
            mContext = context;
        }

        @Override
        public boolean registerApp(String appId) {
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (!(req instanceof PayReq)) {
                return false;
            }
            final Intent intent = new Intent();
            intent.setClassName(mContext, mContext.getPackageName() + ".wxapi.WXPayEntryActivity");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(EXTRA_ERR_CODE, sPaid ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL);
            intent.putExtra(EXTRA_PREPAY_ID, ((PayReq) req).prepayId);
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        mContext.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Log.w("WXAPI", "no WXPayEntryActivity to answer the payment", e);
                    }
                }
            });
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
                return false;
            }
            PayResp resp = new PayResp();
            resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_USER_CANCEL);
            resp.prepayId = intent.getStringExtra(EXTRA_PREPAY_ID);
            if (handler != null) {
                handler.onResp(resp);
            }
            return true;
        }
    }
}
