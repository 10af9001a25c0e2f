/*
 * Shows one order's details. onCreate reads orderId and orderDone from the intent extras, builds
 * the spinner dialog and calls loadData, which posts order_id and token through
 * Api.getOrderDetail. On success the callback copies the "data" object into a new OrderDetail kept
 * in mOrderDetail, reads goods fields according to the order type, fills the discount line and
 * then sends an empty message to mUiHandler, which writes the remaining views. The logistics
 * button reads the same mOrderDetail and does nothing until it is set. mProgressDialog is shown
 * before the request and dismissed on success, on failure and in onDestroy.
 */
package com.valdarix.treasure.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.gyf.immersionbar.ImmersionBar;
import com.valdarix.treasure.R;
import com.valdarix.treasure.base.BaseActivity;
import com.valdarix.treasure.common.Api;
import com.valdarix.treasure.intf.OnRequestDataListener;
import com.valdarix.treasure.model.OrderDetail;

import java.util.ArrayList;

public class OrderDetailActivity extends BaseActivity {
    @BindView(R.id.tv_user_name)
    TextView mUserNameText;
    @BindView(R.id.tv_user_number)
    TextView mUserNumberText;
    @BindView(R.id.tv_user_address)
    TextView mUserAddressText;
    @BindView(R.id.iv_goods)
    ImageView mImageView;
    @BindView(R.id.tv_goods_name)
    TextView mGoodsNameText;
    @BindView(R.id.tv_goods_exchange_time)
    TextView mExchangeTimeText;
    @BindView(R.id.tv_order_number)
    TextView mOrderNumberText;
    @BindView(R.id.tv_order_time)
    TextView mOrderTimeText;
    @BindView(R.id.tv_order_pay_time)
    TextView mPayTimeText;
    @BindView(R.id.tv_express_price)
    TextView mExpressPriceText;
    @BindView(R.id.tv_disinfo)
    TextView mDisInfoText;

    @BindView(R.id.iv_back)
    ImageView mBackImage;
    @BindView(R.id.bt_check_logistic)
    TextView mCheckLogisticButton;

    private ProgressDialog mProgressDialog;
    private OrderDetail mOrderDetail;
    private int mOrderId;
    private boolean mIsOrderDone;
    /**
     * Prefix for every goods image URL: the "treasure.upload" system property, or the built-in
     * default when that property is unset. Type 1 goods append "/data/upload/" and the first
     * thumb, and type 2 goods append the img path directly.
     */
    private static final String URL_HEAD = System.getProperty("treasure.upload", "https://www.shop-server.example");

    @Override
    public int getLayoutResource() {
        return R.layout.activity_order_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ImmersionBar.with(this)
                .navigationBarColor(R.color.colorWhite)
                .statusBarColor(R.color.colorPrimary)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .fitsSystemWindows(false).init();

        // getExtras() must be non-null here; a missing "orderId" or "orderDone" key reads as 0 or
        // false.
        mOrderId = getIntent().getExtras().getInt("orderId");
        mIsOrderDone = getIntent().getExtras().getBoolean("orderDone");

        mBackImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Only completed orders make the logistics button visible here; otherwise it keeps
        // whatever visibility the layout gives it.
        if (mIsOrderDone) {
            mCheckLogisticButton.setVisibility(View.VISIBLE);
        }

        mCheckLogisticButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order details not loaded yet
                if (mOrderDetail == null) {
                    return;
                }
                // Passed on as it came from "logistics_id", so it may be null if the server left
                // that key out.
                String expressNumber = mOrderDetail.getLogisticsId();
                Bundle bundle = new Bundle();

                // Same URL rule as mUiHandler; for types other than 1 and 2 the URL stays empty
                // and ExpressActivity receives "".
                String imageUrl = "";
                Log.d("TreasureAndroid", "getType: " + mOrderDetail.getType());
                // get(0) depends on loadData always putting at least one entry in the thumb list
                // for type 1 orders.
                if (mOrderDetail.getType() == 1) {
                    imageUrl = URL_HEAD + "/data/upload/" +
                            mOrderDetail.getGoodsInfo().getThumbList().get(0);
                } else if (mOrderDetail.getType() == 2) {
                    imageUrl = URL_HEAD + mOrderDetail.getGoodsInfo().getImg();
                }

                bundle.putString("expressNumber", expressNumber);
                bundle.putString("imageUrl", imageUrl);

                ActivityUtils.startActivity(bundle, ExpressActivity.class);
            }
        });

        // Built before loadData runs, because loadData calls show() and its callbacks call
        // dismiss() on it.
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setMessage("数据加载中...");

        loadData();
    }

    @Override
    protected void onDestroy() {
        // Closes the dialog if the activity ends while the request is still pending.
        mProgressDialog.dismiss();
        super.onDestroy();
    }

    private void loadData() {
        mProgressDialog.show();

        JSONObject params = new JSONObject();
        // Appending "" sends the id as a string, so 42 goes out as "42".
        params.put("order_id", mOrderId + "");
        params.put("token", SPUtils.getInstance().getString("token"));
        Api.getOrderDetail(this, params, new OnRequestDataListener() {
            @Override
            public void requestSuccess(int errno, JSONObject jsonObject) {
                mProgressDialog.dismiss();

                Log.d("TreasureAndroid", "getOrderDetail: " + jsonObject.toJSONString());

                jsonObject = jsonObject.getJSONObject("data");

                // getIntValue yields 0 and getString yields null for keys the response lacks, so
                // absent numbers read as 0 and absent texts as null.
                mOrderDetail = new OrderDetail();
                mOrderDetail.setType(jsonObject.getIntValue("type"));
                mOrderDetail.setObjectId(jsonObject.getIntValue("object_id"));
                mOrderDetail.setBelongAdmin(jsonObject.getIntValue("belong_admin"));
                mOrderDetail.setOrderNumber(jsonObject.getString("order_number"));
                mOrderDetail.setAddressName(jsonObject.getString("address_name"));
                mOrderDetail.setObjectId(jsonObject.getIntValue("object_id"));
                mOrderDetail.setLogTime(jsonObject.getString("log_time"));
                mOrderDetail.setAddressDetail(jsonObject.getString("address_detail"));
                mOrderDetail.setUid(jsonObject.getIntValue("uid"));
                mOrderDetail.setExpressPrice(jsonObject.getString("express_price"));
                mOrderDetail.setId(jsonObject.getIntValue("id"));
                mOrderDetail.setAddressPhone(jsonObject.getString("address_phone"));
                mOrderDetail.setStatus(jsonObject.getIntValue("status"));
                mOrderDetail.setApplyTime(jsonObject.getString("apply_time"));
                mOrderDetail.setLogisticsId(jsonObject.getString("logistics_id"));
                mOrderDetail.setLogisticsPlatform(jsonObject.getString("logistics_platform"));

                OrderDetail.GoodsInfo goodsInfo = new OrderDetail.GoodsInfo();
                // goods_info is read for every type; name and id are taken from it after the type
                // branch.
                JSONObject object = jsonObject.getJSONObject("goods_info");
                // Type 1 reads the score, freight, stock and price fields and builds the thumb
                // list, and type 2 reads img, prices and text fields. Any other type gets only
                // name and id.
                if (mOrderDetail.getType() == 1) {
                    goodsInfo.setPriceScore(object.getIntValue("price_score"));
                    goodsInfo.setFreight(object.getFloatValue("freight"));
                    goodsInfo.setCount(object.getIntValue("count"));
                    goodsInfo.setOnselling(object.getIntValue("onselling"));
                    goodsInfo.setType(object.getIntValue("type"));
                    goodsInfo.setSales(object.getIntValue("sales"));
                    goodsInfo.setBuylimit(object.getIntValue("buylimit"));
                    goodsInfo.setAddTime(object.getString("add_time"));
                    goodsInfo.setPriceSrc(object.getFloatValue("price_src"));
                    goodsInfo.setSmeta(object.getString("smeta"));

                    ArrayList<String> list = new ArrayList<>();
                    // "thumb.photo" is an array of objects with a "url" field, collected in order;
                    // for example, two photos give two entries, and the image uses the first.
                    if (object.getJSONObject("thumb") != null) {
                        JSONArray jsonArray = object.getJSONObject("thumb").getJSONArray("photo");
                        for (int i = 0; i < jsonArray.size(); i++) {
                            String thumb = jsonArray.getJSONObject(i).getString("url");
                            list.add(thumb);
                        }
                    }
                    if (list.isEmpty()) {
                        // With no "thumb" object or no photo in it the list still gets one entry,
                        // so getThumbList().get(0) finds an element. The resulting URL is the bare
                        // upload path, which fails the .jpg/.png test and shows default_image.
                        list.add("");
                    }
                    goodsInfo.setThumbList(list);
                } else if (mOrderDetail.getType() == 2) {
                    goodsInfo.setImg(object.getString("img"));
                    goodsInfo.setPrice(object.getFloatValue("price"));
                    goodsInfo.setPrice(object.getFloatValue("exchange_price"));
                    goodsInfo.setAddtime(object.getString("addtime"));
                    goodsInfo.setDetail(object.getString("detail"));
                    goodsInfo.setNotice(object.getString("notice"));
                    goodsInfo.setNo(object.getString("no"));
                }
                // Read whatever the type is, so the goods name view always has a value to show.
                goodsInfo.setName(object.getString("name"));
                goodsInfo.setId(object.getIntValue("id"));

                // Attached before the handler message is sent, so handleMessage can read the goods
                // name and image.
                mOrderDetail.setGoodsInfo(goodsInfo);

                // A missing or empty "dis_info" hides the line. Only the first discount entry is
                // shown: an amount of 5 named "new user" prints "-¥5 (new user)".
                JSONArray disInfo = jsonObject.getJSONArray("dis_info");
                if (disInfo == null || disInfo.isEmpty()) {
                    mDisInfoText.setVisibility(View.GONE);
                } else {
                    mDisInfoText.setVisibility(View.VISIBLE);
                    // The discount line is written here in the callback; mUiHandler does not touch
                    // mDisInfoText.
                    mDisInfoText.setText("优惠信息:      -¥" +
                            disInfo.getJSONObject(0).getIntValue("amount") +
                            " (" + disInfo.getJSONObject(0).getString("name") + ")");
                }

                // Hands off to mUiHandler, which fills the rest of the views from mOrderDetail;
                // the message code 0 is not checked there.
                mUiHandler.sendEmptyMessage(0);
            }

            @Override
            public void requestFailure(int errno, String errStr) {
                // mOrderDetail stays null on failure, so the handler is never triggered and the
                // logistics button returns early.
                mProgressDialog.dismiss();
                ToastUtils.showShort(errStr);
            }
        });
    }

    /**
     * Runs after a successful load and writes the address, goods image, goods name, times and
     * express price from mOrderDetail.
     */
    private Handler mUiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Guards against a message arriving before any order has been parsed.
            if (mOrderDetail == null) {
                return;
            }

            String imageUrl = "";
            if (mOrderDetail.getType() == 1) {
                imageUrl = URL_HEAD + "/data/upload/" +
                        mOrderDetail.getGoodsInfo().getThumbList().get(0);
            } else if (mOrderDetail.getType() == 2) {
                imageUrl = URL_HEAD + mOrderDetail.getGoodsInfo().getImg();
            }
            Log.d("TreasureAndroid" , "image url: " +imageUrl);


            mUserNameText.setText(mOrderDetail.getAddressName());
            mUserNumberText.setText(mOrderDetail.getAddressPhone());
            mUserAddressText.setText(mOrderDetail
                    .getAddressDetail());

            // Glide loads the URL only if it contains ".jpg" or ".png" anywhere. For example,
            // "…/a.png" loads, but the bare upload path from an empty thumb, or URL_HEAD followed
            // by "null" for a missing img, shows default_image.
            if (imageUrl.contains(".jpg") || imageUrl.contains(".png")) {
                Glide.with(OrderDetailActivity.this)
                        .load(imageUrl)
                        .into(mImageView);
            } else {
                mImageView.setImageResource(R.mipmap.default_image);
            }


            mGoodsNameText.setText(mOrderDetail.getGoodsInfo().getName());

            // A null time becomes an empty string so that the label does not print "null".
            String logTime = mOrderDetail.getLogTime() == null ? "" : mOrderDetail.getLogTime();
            mExchangeTimeText.setText("获取时间： " + logTime);

            mOrderNumberText.setText("订单编号:      " + mOrderDetail.getOrderNumber());

            String applyTime = mOrderDetail.getApplyTime() == null ? "" :
                    mOrderDetail.getApplyTime();
            mOrderTimeText.setText("下单时间:      " + applyTime);

            String payTime = mOrderDetail.getApplyTime() == null ? "" :
                    mOrderDetail.getApplyTime();
            mPayTimeText.setText("付款时间:      " + payTime);

            // The express price is shown as the raw string from "express_price", with no number
            // formatting.
            mExpressPriceText.setText("实付快递: ¥ " + mOrderDetail.getExpressPrice());
        }
    };
}
