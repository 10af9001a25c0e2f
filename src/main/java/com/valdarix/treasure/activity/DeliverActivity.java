/*
 * Builds the shipping screen for one or more orders passed in the launching intent. It lists those
 * orders, picks a delivery address, and then either pays postage through the WeChat SDK or submits
 * the delivery directly. onCreate registers for EventBus messages, turns the intent arrays into
 * list items and fetches the coupon count. onResume reloads the address list every time,
 * preferring an address recorded in SPUtils over the server default. The apply button sends a
 * single order without a coupon through payPrice, and a later event 6 then calls applyDeliver;
 * every other case calls applyDeliver at once.
 */
package com.valdarix.treasure.activity;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.valdarix.treasure.R;
import com.valdarix.treasure.adapter.DeliverAdapter;
import com.valdarix.treasure.base.BaseActivity;
import com.valdarix.treasure.common.Api;
import com.valdarix.treasure.intf.OnRequestDataListener;
import com.valdarix.treasure.model.Address;
import com.valdarix.treasure.model.DeliverItem;
import com.valdarix.treasure.model.EventBusMessage;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeliverActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView mBackImage;

    @BindView(R.id.list_view)
    RecyclerView mListView;

    @BindView(R.id.layout_address_info)
    LinearLayout mAddressInfoLayout;

    @BindView(R.id.layout_empty_address)
    LinearLayout mEmptyAddressLayout;

    @BindView(R.id.tv_name)
    TextView mNameText;

    @BindView(R.id.tv_phone)
    TextView mPhoneText;

    @BindView(R.id.tv_address)
    TextView mAddressText;

    @BindView(R.id.bt_apply_address)
    TextView mApplyButton;

    @BindView(R.id.tv_total_number)
    TextView mTotalNumberText;

    @BindView(R.id.tv_total_price_1)
    TextView mPrice1Text;

    @BindView(R.id.tv_mail_price)
    TextView mMailPrice;

    @BindView(R.id.layout_add_address)
    LinearLayout mAddAddressLayout;

    @BindView(R.id.card_post_card)
    CardView mPostCardView;

    @BindView(R.id.tv_post_desc)
    TextView mPostDescText;

    @BindView(R.id.iv_post)
    ImageView mPostIcon;

    @BindView(R.id.tv_post)
    TextView mPostText;

    @BindView(R.id.tv_mail_num)
    TextView mMailNum;


    /**
     * Built over the same mItemList instance, so filling that list and calling
     * notifyDataSetChanged is enough to show the orders.
     */
    private DeliverAdapter mAdapter;
    private ProgressDialog mProgressDialog;

    /**
     * Refilled by each loadData call and cleared first, so repeated resumes do not duplicate
     * entries.
     */
    private ArrayList<Address> mAddressList = new ArrayList<>();
    private ArrayList<DeliverItem> mItemList = new ArrayList<>();

    /**
     * Id of the address currently shown, -1 until loadData finds one; it is sent as address_id to
     * appPay and as address to deliverApply.
     */
    private int mAddressId = -1;
    /**
     * Read from the intent's id array; its length drives the postage rule: two or more orders ship
     * free, one order costs 10.00.
     */
    private int[] mOrderIds;
    private String[] mOrderNums;
    /**
     * Address id read back in onResume after visiting the address manager; -1 means use the entry
     * the server marks is_default.
     */
    private int mSelectAddrId = -1;

    private IWXAPI mWxApi;

    /**
     * Set only by event 32; when true the apply button skips payPrice and applyDeliver adds
     * coupon_id.
     */
    private boolean mUseCoupon = false;
    private int mCouponId;
    /**
     * Coupon count from updatePostInfo, kept so event 32 can restore the count label when the
     * coupon is deselected.
     */
    private int mCouponCount;

    /**
     * Runs on the main thread because both branches touch views. Event 6 shows a toast and submits
     * the delivery. Event 32 carries a JSON string with useCoupon and, when true, couponId. Any
     * other code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(EventBusMessage msg) {
        switch (msg.getEvent()) {
            case 6 :
                ToastUtils.showShort("邮费支付成功");
                applyDeliver();

                break;
            case 32 :
                JSONObject dataJson = (JSONObject) JSONObject.parse(msg.getMessage());

                boolean useCoupon = dataJson.getBoolean("useCoupon");

                // Coupon deselected: restore the count label and charge the full 10.00 in both
                // price views.
                if (!useCoupon) {
                    mPostIcon.setImageResource(R.mipmap.icon_post_active);
                    mPostText.setTextColor(0xFF333333);
                    mPostDescText.setText(mCouponCount + "个可用");
                    mPostDescText.setBackgroundResource(R.drawable.bg_post_desc);
                    mPostDescText.setTextColor(0xFFFFFFFF);
                    mPostCardView.setClickable(true);
                    mPrice1Text.setText("￥10.00");
                    mMailPrice.setText("￥10.00");
                } else {
                    // Coupon chosen: keep its id for applyDeliver, show the 10.00 discount and
                    // zero the total.
                    mCouponId = dataJson.getIntValue("couponId");

                    mPostIcon.setImageResource(R.mipmap.icon_post_active);
                    mPostText.setTextColor(0xFF333333);
                    mPostDescText.setText("-¥10.00");
                    mPostDescText.setBackground(null);
                    mPostDescText.setTextColor(0xFFFF590A);
                    mPostCardView.setClickable(true);
                    mPrice1Text.setText("￥0.00");
                }

                // Stored last, after the views are updated, so the next apply click and
                // applyDeliver see the new choice.
                mUseCoupon = useCoupon;
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unregistered only in onDestroy, so events posted while the activity sits behind the
        // WeChat or card screens still arrive.
        EventBus.getDefault().register(this);

        ImmersionBar.with(this).navigationBarColor(R.color.colorWhite)
                .statusBarColor(R.color.colorPrimary)
                .statusBarDarkFont(true).navigationBarDarkIcon(true)
                .fitsSystemWindows(false).init();

        // Must come before updatePostInfo, because initView creates mProgressDialog and
        // updatePostInfo shows it.
        initView();
        updatePostInfo();
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_deliver;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The flag is cleared right away, so only the first resume after visiting the address
        // manager rereads addressId; later resumes keep the previous mSelectAddrId.
        if (SPUtils.getInstance().getBoolean("backFromAddress", false)) {
            SPUtils.getInstance().put("backFromAddress", false);

            mSelectAddrId = SPUtils.getInstance().getInt("addressId");
        }

        // Called on every resume so that addresses added or edited elsewhere appear on return.
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        mBackImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Both address areas open the manager with canSelect true; on return, onResume reads
        // backFromAddress and addressId from SPUtils.
        mAddAddressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("canSelect", true);
                ActivityUtils.startActivity(bundle, AddressManagerActivity.class);
            }
        });

        mAddressInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("canSelect", true);
                ActivityUtils.startActivity(bundle, AddressManagerActivity.class);
            }
        });

        mApplyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The empty layout is shown when the last loadData found no addresses, so
                // mAddressId has no usable value.
                if (mEmptyAddressLayout.getVisibility() == View.VISIBLE) {
                    ToastUtils.showShort("地址不能为空");
                } else {
                    // A single order without a coupon has to pay the postage first
                    if (mOrderIds.length < 2 && mUseCoupon == false) {
                        payPrice();
                    } else {
                        applyDeliver();
                    }
                }
            }
        });

        mPostCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startActivity(ChooseCardActivity.class);
            }
        });

        mAdapter = new DeliverAdapter(this, mItemList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mListView.setLayoutManager(layoutManager);
        mListView.setAdapter(mAdapter);

        // The loop indexes url, name and time by position in id, so each of those arrays must be
        // at least as long as id.
        mOrderIds = getIntent().getExtras().getIntArray("id");
        String[] urls = getIntent().getExtras().getStringArray("url");
        String[] names = getIntent().getExtras().getStringArray("name");
        String[] times = getIntent().getExtras().getStringArray("time");
        mOrderNums = getIntent().getExtras().getStringArray("orderNum");
        for (int i = 0; i < mOrderIds.length; i++) {
            DeliverItem item = new DeliverItem();
            item.setId(mOrderIds[i]);
            item.setImageUrl(urls[i]);
            item.setName(names[i]);
            item.setTime(times[i]);

            mItemList.add(item);
        }

        // Two or more orders hide the coupon card and show 0.00. A single order shows 10.00 until
        // event 32 changes it.
        if (mItemList.size() >= 2) {
            mPostCardView.setVisibility(View.GONE);
            mPrice1Text.setText("￥0.00");
            mMailPrice.setText("￥0.00");
        } else {
            mPrice1Text.setText("￥10.00");
            mMailPrice.setText("￥10.00");
        }

        Log.d("TreasureAndroid", "item size: " + mItemList.size());
        mAdapter.notifyDataSetChanged();

        mTotalNumberText.setText("共 " + mOrderIds.length + " 件，");
        mMailNum.setText("共 " + mOrderIds.length + " 件");

        // Shared by updatePostInfo and applyDeliver, which both dismiss it in success and in
        // failure.
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setMessage("数据加载中...");

        // Changes the background of the default ToastUtils maker, which later plain toasts use.
        ToastUtils.getDefaultMaker().setBgColor(Color.DKGRAY);


    }

    /**
     * Requests coupons with time_type 1 and stores their count in mCouponCount. A non-empty list
     * makes the card clickable and shows the count; an empty list greys the card out and disables
     * clicks, so ChooseCardActivity cannot open.
     */
    private void updatePostInfo() {
        JSONObject dataJson = new JSONObject();
        dataJson.put("token", SPUtils.getInstance().getString("token"));
        dataJson.put("time_type", 1);

        mProgressDialog.show();
        Api.getCouponList(this, dataJson, new OnRequestDataListener() {
            @Override
            public void requestSuccess(int code, JSONObject obj) {
                mProgressDialog.dismiss();

                JSONArray dataArray = obj.getJSONArray("data");
                mCouponCount = dataArray.size();

                if (dataArray.size() > 0) {
                    mPostIcon.setImageResource(R.mipmap.icon_post_active);
                    mPostText.setTextColor(0xFF333333);
                    mPostDescText.setText(dataArray.size() + "个可用");
                    mPostDescText.setBackgroundResource(R.drawable.bg_post_desc);
                    mPostDescText.setTextColor(0xFFFFFFFF);
                    mPostCardView.setClickable(true);
                } else {
                    mPostIcon.setImageResource(R.mipmap.icon_post_inactive);
                    mPostText.setTextColor(0xFF999999);
                    mPostDescText.setText("暂无卡券可用");
                    mPostDescText.setBackground(null);
                    mPostDescText.setTextColor(0xFF999999);
                    mPostCardView.setClickable(false);
                }
            }

            @Override
            public void requestFailure(int code, String msg) {
                mProgressDialog.dismiss();
                ToastUtils.showShort(msg);
            }
        });
    }

    /**
     * Joins the order ids with commas, for example [12] gives "12" and [12, 15] gives "12,15",
     * then asks appPay to charge postage with paytype_id 2. On success it builds a PayReq from the
     * reply's request object and hands it to the WeChat API. The delivery itself is submitted only
     * when event 6 arrives.
     */
    private void payPrice() {
        String orderIds = "";
        for (int i = 0; i < mOrderIds.length; i++) {
            orderIds += mOrderIds[i];

            if (i != mOrderIds.length - 1) {
                orderIds += ",";
            }
        }

        JSONObject dataJson = new JSONObject();
        dataJson.put("token", SPUtils.getInstance().getString("token"));
        dataJson.put("paytype_id", 2);
        dataJson.put("postage_order_id", orderIds);
        dataJson.put("address_id", mAddressId);

        Log.d("TreasureAndroid", "postage_order_id: " + orderIds);

        Api.appPay(this, dataJson, new OnRequestDataListener() {
            @Override
            public void requestSuccess(int code, JSONObject obj) {
                ToastUtils.showShort(obj.getString("descrp"));

                Log.d("TreasureAndroid", "appPay: " + obj.toJSONString());

                // The API object is created and registered inside the callback, before the
                // runnable uses it.
                mWxApi = WXAPIFactory.createWXAPI(DeliverActivity.this, null);
                mWxApi.registerApp("YOUR_WECHAT_APP_ID");

                final JSONObject json= obj.getJSONObject("request");
                Runnable payRunnable = new Runnable() {

                    @Override
                    public void run() {

                        PayReq req = new PayReq();

                        req.appId = "YOUR_WECHAT_APP_ID";
                        req.partnerId = json.getString("partnerid");
                        req.prepayId = json.getString("prepayid");
                        req.packageValue = json.getString("package");
                        req.nonceStr = json.getString("noncestr");
                        req.timeStamp = json.getString("timestamp");
                        req.sign = json.getString("sign");

                        mWxApi.sendReq(req);
                    }
                };

                // sendReq runs on a new thread, off the main thread that delivered the callback.
                new Thread(payRunnable).start();
            }

            @Override
            public void requestFailure(int code, String msg) {
                ToastUtils.showShort(msg);
            }
        });
    }

    /**
     * Sends the token, the shown address id and the same comma-joined order list; coupon_id is
     * added only when a coupon is chosen. Success shows the server's descrp and closes the screen,
     * while failure keeps it open for a retry.
     */
    private void applyDeliver() {
        mProgressDialog.show();

        JSONObject dataJson = new JSONObject();
        dataJson.put("token", SPUtils.getInstance().getString("token"));

        dataJson.put("address", mAddressId);

        String orderIds = "";
        for (int i = 0; i < mOrderIds.length; i++) {
            orderIds += mOrderIds[i];

            if (i != mOrderIds.length - 1) {
                orderIds += ",";
            }
        }

        dataJson.put("order_ids", orderIds);

        if (mUseCoupon) {
            dataJson.put("coupon_id", mCouponId);
        }

        Api.deliverApply(this, dataJson, new OnRequestDataListener() {
            @Override
            public void requestSuccess(int code, JSONObject obj) {
                mProgressDialog.dismiss();
                ToastUtils.showShort(obj.getString("descrp"));
                finish();
            }

            @Override
            public void requestFailure(int code, String msg) {
                mProgressDialog.dismiss();
                ToastUtils.showShort(msg);
            }
        });

    }

    /**
     * Rebuilds mAddressList from the server and picks which address to show. With no selection,
     * the entry whose is_default is 1 is used; otherwise the entry whose id equals mSelectAddrId.
     * When several entries match, the last one wins.
     */
    private void loadData() {
        mAddressList.clear();

        JSONObject dataJson = new JSONObject();
        dataJson.put("token", SPUtils.getInstance().getString("token"));

        Log.d("TreasureAndroid", "addr id: " + mSelectAddrId);

        Api.getAddressList(this, dataJson, new OnRequestDataListener() {
            @Override
            public void requestSuccess(int code, JSONObject obj) {
                Log.d("TreasureAndroid", "getAddressList: " + obj.toJSONString());

                JSONArray dataArray = obj.getJSONArray("data");
                int defaultIndex = -1;

                for (int i = 0; i < dataArray.size(); i++) {
                    JSONObject dataObj = dataArray.getJSONObject(i);
                    Address address = new Address();
                    address.setId(dataObj.getIntValue("id"));
                    address.setUid(dataObj.getIntValue("uid"));
                    address.setName(dataObj.getString("name"));
                    address.setDetail(dataObj.getString("detail"));
                    address.setPhone(dataObj.getString("phone"));
                    address.setStatus(dataObj.getIntValue("status"));
                    address.setIsDefault(dataObj.getIntValue("is_default"));

                    // Example: the ids are 3, 7 and 9, with is_default only on 7. With
                    // mSelectAddrId -1 the index is 1; with mSelectAddrId 9 the index is 2.
                    if (mSelectAddrId == -1) {
                        if (address.getIsDefault() == 1) {
                            defaultIndex = i;
                        }
                    } else {
                        if (address.getId() == mSelectAddrId) {
                            defaultIndex = i;
                        }
                    }

                    mAddressList.add(address);
                }

                if (mAddressList.size() > 0) {
                    mAddressInfoLayout.setVisibility(View.VISIBLE);
                    mEmptyAddressLayout.setVisibility(View.GONE);

                    // Fall back to the first address when none is default or selected
                    Address address = mAddressList.get(defaultIndex == -1 ? 0 : defaultIndex);
                    mNameText.setText(address.getName());
                    mPhoneText.setText(address.getPhone());
                    mAddressText.setText(address.getDetail());

                    // Later payPrice and applyDeliver calls use this id, so it always follows the
                    // address shown.
                    mAddressId = address.getId();
                } else {
                    mAddressInfoLayout.setVisibility(View.GONE);
                    mEmptyAddressLayout.setVisibility(View.VISIBLE);
                }
            }

            // Failures are silent, and the address views keep whatever they showed before.
            @Override
            public void requestFailure(int code, String msg) {
            }
        });
    }
}
