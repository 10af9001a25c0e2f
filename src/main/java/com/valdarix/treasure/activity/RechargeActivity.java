/*
 * Shows the recharge packages in a two-column grid and drives a bottom pay sheet for the package
 * the user picks. Every onResume fetches the package list and a promotional banner with the stored
 * token. Tapping a grid cell, or the banner, records the chosen package id, writes its diamond
 * count to preferences and opens the sheet with its price. The WeChat button then asks the server
 * to begin a payment for that id and hands the returned request fields to the WeChat SDK. The
 * views, the sheet and the progress dialog are all built in initView, which must run before the
 * first onResume touches them.
 */
package com.valdarix.treasure.activity;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.valdarix.treasure.R;
import com.valdarix.treasure.adapter.RechargeAdapter;
import com.valdarix.treasure.base.BaseActivity;
import com.valdarix.treasure.common.Api;
import com.valdarix.treasure.intf.OnRecyclerViewItemClickListener;
import com.valdarix.treasure.intf.OnRequestDataListener;
import com.valdarix.treasure.model.RechargeItem;

import java.util.ArrayList;

public class RechargeActivity extends BaseActivity {

    @BindView(R.id.iv_back) ImageView mBackImage;
    @BindView(R.id.iv_internal_test_charge)
    ImageView mInternalTestChargeImage;
    @BindView(R.id.list_charge) RecyclerView mListView;
    @BindView(R.id.tv_history) TextView mHistoryText;

    private RechargeAdapter mAdapter;
    /**
     * Shared with the adapter by reference, so loadData refills this same list and only needs
     * notifyDataSetChanged. Positions passed to the click listener index into it.
     */
    private ArrayList<RechargeItem> mItemList = new ArrayList<>();
    private PopupWindow mPayPopupWindow;
    private Button mAliPayButton;
    private Button mWechartPayButton;
    private TextView mPayPriceText;
    private TextView mPayDescriptionText;
    private IWXAPI mWxApi;
    /**
     * Package id that the next WeChat payment is started for. A grid tap or a matched banner tap
     * sets it, and the WeChat button reads it.
     */
    private int mItemId;
    /**
     * Package id the banner points to, taken from its jump field and matched against the ids in
     * mItemList when the banner is tapped.
     */
    private int bannerId;
    private ProgressDialog mProgressDialog;
    private String bannerImageUrl = "";
    private RechargeItem rechargeItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this)
                .navigationBarColor(R.color.colorWhite)
                .statusBarColor(R.color.colorPrimary)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .fitsSystemWindows(false)
                .init();
        initView();
        MobclickAgent.onEvent(this, "RechargeButton");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both loads run on every return to this screen, for example after the payment app or the
        // history screen, so the list and banner reflect the server again.
        loadData();
        loadBannerData();
        // Closes a pay sheet left open when the screen was left, so a returning user starts from
        // the grid.
        if (mPayPopupWindow.isShowing()) {
            mPayPopupWindow.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super so that a spinner still showing from an unfinished load is not
        // left attached to the window of the destroyed activity.
        mProgressDialog.dismiss();
        super.onDestroy();
    }

    private void initView() {
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        // Every position spans one of the two columns, so items fill rows two at a time: five
        // packages give two full rows and one half row.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        });
        mAdapter = new RechargeAdapter(this, mItemList);
        mListView.setLayoutManager(manager);
        mListView.setAdapter(mAdapter);
        // The popup views used in this listener are looked up later in this method. That works
        // because clicks only arrive after initView has returned.
        mAdapter.setOnClickListener(new OnRecyclerViewItemClickListener() {
            @Override
            public void onRecyclerViewItemClick(View view, int position) {
                MobclickAgent.onEvent(RechargeActivity.this, "amountButton");
                mItemId = mItemList.get(position).getId();
                // Stores the package's diamond count under addBalance before payment begins; a
                // banner tap makes the same write.
                SPUtils.getInstance().put("addBalance", mItemList.get(position).getDiamondNum());
                // The money string is shown exactly as the server sent it.
                mPayPriceText.setText(mItemList.get(position).getMoneyNum() + "");
                mPayPopupWindow.showAtLocation(mInternalTestChargeImage, Gravity.BOTTOM, 0, 0);
            }
        });

        mHistoryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityUtils.startActivity(ChargeHistoryActivity.class);
            }
        });

        View view = View.inflate(RechargeActivity.this, R.layout.dialog_popup_pay, null);
        // The true flag makes the sheet focusable, so together with the transparent background set
        // next, a touch outside it or the back key closes it.
        mPayPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPayPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        mPayPopupWindow.setAnimationStyle(R.style.popwin_anim_style);
        mPayPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });

        mWechartPayButton = view.findViewById(R.id.bt_wechart_pay);
        mAliPayButton = view.findViewById(R.id.bt_ali_pay);
        mPayPriceText = view.findViewById(R.id.tv_pay_price);
        mPayDescriptionText = view.findViewById(R.id.tv_pay_description);

        mWechartPayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JSONObject params = new JSONObject();
                params.put("token", SPUtils.getInstance().getString("token"));
                // Payment type 2 is the value this button sends. item_id is whichever package
                // opened the sheet.
                params.put("paytype_id", 2);
                params.put("item_id", mItemId);
                params.put("about", "Android App充值");
                Api.beginPay(RechargeActivity.this, params, new OnRequestDataListener() {
                    @Override
                    public void requestSuccess(int code, final JSONObject obj) {
                        Log.d("TreasureAndroid", "beginPay: " + obj.toJSONString());

                        // A fresh API handle is created and registered on each successful
                        // response, replacing any earlier one held in mWxApi.
                        mWxApi = WXAPIFactory.createWXAPI(RechargeActivity.this, null);
                        mWxApi.registerApp("YOUR_WECHAT_APP_ID");
                        // The server's request object supplies every signed field of the PayReq;
                        // the app id is the one registered just above.
                        final JSONObject request = obj.getJSONObject("request");

                        // Builds and sends the PayReq on the new thread started below. Field names
                        // map one to one, for example prepayid to prepayId and package to
                        // packageValue.
                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                PayReq req = new PayReq();
                                req.appId = "YOUR_WECHAT_APP_ID";
                                req.partnerId= request.getString("partnerid");
                                req.prepayId= request.getString("prepayid");
                                req.packageValue = request.getString("package");
                                req.nonceStr = request.getString("noncestr");
                                req.timeStamp= request.getString("timestamp");
                                req.sign= request.getString("sign");
                                mWxApi.sendReq(req);
                            }
                        };

                        Thread payThread = new Thread(runnable);
                        payThread.start();
                    }

                    @Override
                    public void requestFailure(int code, String message) {
                        ToastUtils.showShort(message);
                    }
                });
            }
        });

        mAliPayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This button only shows a toast; it starts no request and leaves the sheet open.
                ToastUtils.showShort("暂时不支持支付宝支付！");
            }
        });

        mBackImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mProgressDialog = new ProgressDialog(RechargeActivity.this);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setMessage("数据加载中...");
        // Sets the background of the default toast maker, so later ToastUtils toasts that use it
        // appear dark gray.
        ToastUtils.getDefaultMaker().setBgColor(Color.DKGRAY);
    }

    private void loadData() {
        mProgressDialog.show();
        JSONObject params = new JSONObject();
        params.put("token", SPUtils.getInstance().getString("token"));
        Api.rechargeList(RechargeActivity.this, params, new OnRequestDataListener() {

            @Override
            public void requestSuccess(int code, JSONObject obj) {
                mProgressDialog.dismiss();
                // The list is cleared only once a response arrives, so on failure the previously
                // shown packages stay.
                mItemList.clear();
                Log.d("TreasureAndroid", "rechargeList: " + obj.toJSONString());
                // Each entry becomes one RechargeItem. Missing integer fields read as 0 through
                // getIntValue, while money_num stays a string.
                JSONArray itemList = obj.getJSONArray("data");
                for (int i = 0; i < itemList.size(); i++) {
                    RechargeItem item = new RechargeItem();
                    item.setId(itemList.getJSONObject(i).getIntValue("id"));
                    item.setMoneyNum(itemList.getJSONObject(i).getString("money_num"));
                    item.setDiamondNum(itemList.getJSONObject(i).getIntValue("diamond_num"));
                    item.setDiamondNumExtra(itemList.getJSONObject(i).getIntValue("diamond_num_extra"));
                    item.setDiamondNumOrigin(itemList.getJSONObject(i).getIntValue("diamond_num_origin"));
                    item.setStatus(itemList.getJSONObject(i).getIntValue("status"));

                    mItemList.add(item);
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void requestFailure(int code, String message) {
                ToastUtils.showShort(message);
                mProgressDialog.dismiss();
            }
        });
    }

    private void loadBannerData() {
        mProgressDialog.show();
        JSONObject params = new JSONObject();
        params.put("token", SPUtils.getInstance().getString("token"));
        // The request always sends term 4, and only the first returned entry is used.
        params.put("term", 4);
        Api.getRechargeBanner(this, params, new OnRequestDataListener() {
            @Override
            public void requestSuccess(int code, JSONObject obj) {
                mProgressDialog.dismiss();
                JSONArray info = obj.getJSONArray("data");
                // An empty list returns early, leaving the banner view and any earlier click
                // handler as they were.
                if (info.size() <= 0) {
                    return;
                }
                bannerImageUrl = info.getJSONObject(0).getString("pic");
                bannerId = info.getJSONObject(0).getIntValue("jump");

                mInternalTestChargeImage.setVisibility(View.VISIBLE);

                Glide.with(RechargeActivity.this)
                        .load(bannerImageUrl)
                        .into(mInternalTestChargeImage);
                // The listener is replaced on each successful load. For example, jump 3 opens the
                // sheet for the package whose id is 3, as if that grid cell had been tapped.
                mInternalTestChargeImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MobclickAgent.onEvent(RechargeActivity.this, "amountButton");
                        // The lookup runs at tap time, so it sees whatever loadData has put in the
                        // list by then; an item matched on an earlier tap is not kept.
                        rechargeItem = null;
                        for (RechargeItem item : mItemList) {
                            if (item.getId() == bannerId) {
                                rechargeItem = item;
                                break;
                            }
                        }
                        // the banner's item may not be in the list (yet)
                        if (rechargeItem == null) {
                            return;
                        }
                        mItemId = rechargeItem.getId();
                        SPUtils.getInstance().put("addBalance", rechargeItem.getDiamondNum());
                        mPayPriceText.setText(rechargeItem.getMoneyNum() + "");
                        mPayPopupWindow.showAtLocation(mInternalTestChargeImage, Gravity.BOTTOM, 0, 0);
                    }
                });
            }

            @Override
            public void requestFailure(int code, String message) {
                ToastUtils.showShort(message);
                mProgressDialog.dismiss();
            }
        });
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_recharge;
    }

}
