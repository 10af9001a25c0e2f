package com.valdarix.treasure.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.valdarix.treasure.model.EventBusMessage;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat pay answers the app here. A paid answer tells DeliverActivity that the postage is paid
 * (event 6) and adds a pending recharge ("addBalance", kept by RechargeActivity) to the balance.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI mWxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWxApi = WXAPIFactory.createWXAPI(this, null);
        mWxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        mWxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.errCode == 0) {
            SPUtils sp = SPUtils.getInstance();
            // RechargeActivity stores the amount as an int, from the grid and from the banner alike.
            Object added = sp.getAll().get("addBalance");
            if (added != null) {
                int balance = Integer.parseInt(sp.getString("balance", "0"));
                sp.put("balance", String.valueOf(balance + Integer.parseInt(String.valueOf(added))));
                sp.remove("addBalance");
            }
            ToastUtils.showShort("支付成功");
            EventBus.getDefault().post(EventBusMessage.getInstance(6, "邮费支付成功"));
        } else {
            ToastUtils.showShort("支付未完成");
        }
        finish();
    }
}
