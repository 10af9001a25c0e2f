/*
 * Lists the user's coupons from the server and passes the choice back to DeliverActivity through
 * EventBus. The activity registers in onCreate and unregisters in onDestroy. Tapping a row posts
 * message code 32 with {"useCoupon":true,"couponId":id}, opens DeliverActivity and finishes. The
 * back arrow and the hardware back key both go through goBack. goBack posts code 32 with useCoupon
 * false only when the "not use" box is checked, and otherwise posts nothing before returning.
 */
package com.valdarix.treasure.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.valdarix.treasure.R;
import com.valdarix.treasure.adapter.PropsCardAdapter;
import com.valdarix.treasure.base.BaseActivity;
import com.valdarix.treasure.common.Api;
import com.valdarix.treasure.intf.OnRecyclerViewItemClickListener;
import com.valdarix.treasure.intf.OnRequestDataListener;
import com.valdarix.treasure.model.EventBusMessage;
import com.valdarix.treasure.model.PropsCardItem;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChooseCardActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView mBackImage;
    @BindView(R.id.list_card)
    RecyclerView mRecyclerView;
    @BindView(R.id.cb_not_use)
    AppCompatCheckBox mNotUseCheckBox;

    private PropsCardAdapter mAdapter;
    /**
     * Filled by loadData and shared with PropsCardAdapter, so click positions index straight into
     * it.
     */
    private ArrayList<PropsCardItem> mItemList = new ArrayList<>();
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus rejects registering an object that has no @Subscribe method; onEventMessage
        // provides one.
        EventBus.getDefault().register(this);
        ImmersionBar.with(this)
                .navigationBarColor(R.color.colorWhite)
                .statusBarColor(R.color.colorPrimary)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .fitsSystemWindows(false)
                .init();
        initView();
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so the bus drops its reference to this
        // finished activity.
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        mAdapter = new PropsCardAdapter(this, mItemList);
        LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(llm);
        mRecyclerView.setAdapter(mAdapter);
        mBackImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        mAdapter.setOnItemClickListener(new OnRecyclerViewItemClickListener() {
            @Override
            public void onRecyclerViewItemClick(View view, int position) {
                JSONObject json = new JSONObject();
                json.put("useCoupon", true);
                // Sends the record's "id" field, not its "coupon_id". For a row parsed from
                // {"id":7,"coupon_id":3} the message carries couponId 7.
                json.put("couponId", mItemList.get(position).getId());
                // Posted before DeliverActivity is started; the payload travels as a JSON string
                // inside the message.
                EventBus.getDefault().post(EventBusMessage.getInstance(32, json.toString()));
                ActivityUtils.startActivity(DeliverActivity.class);
                finish();
            }
        });
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setMessage("数据加载中...");
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_choose_card;
    }

    /**
     * Receives nothing on purpose; its job is to make the class valid for registration.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(EventBusMessage msg) {

    }

    /**
     * Requests the coupon list with the stored token and time_type 1. Success clears mItemList
     * before refilling it, so a repeat call replaces rows instead of duplicating them. Failure
     * leaves the current rows and shows the server message.
     */
    public void loadData() {
        JSONObject params = new JSONObject();
        params.put("token", SPUtils.getInstance().getString("token"));
        params.put("time_type", 1);
        mProgressDialog.show();
        Api.getCouponList(this, params, new OnRequestDataListener() {
            @Override
            public void requestSuccess(int requestCode, JSONObject response) {
                Log.d("TreasureAndroid", "getCouponList: " + response.toJSONString());
                mProgressDialog.dismiss();
                mItemList.clear();
                JSONArray array = response.getJSONArray("data");
                for (int i=0; i<array.size(); i++) {
                    JSONObject json = array.getJSONObject(i);
                    PropsCardItem item = new PropsCardItem();
                    // getIntValue gives 0 when a numeric field is missing, while getString gives
                    // null for missing text fields.
                    item.setId(json.getIntValue("id"));
                    item.setUserId(json.getIntValue("user_id"));
                    item.setCouponId(json.getIntValue("coupon_id"));
                    item.setDeadTime(json.getString("dead_time"));
                    item.setAddTime(json.getString("addtime"));
                    item.setStatus(json.getIntValue("status"));
                    item.setName(json.getString("name"));
                    item.setDeadTimeDate(json.getString("dead_time_date"));
                    item.setType(json.getIntValue("type"));
                    mItemList.add(item);
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void requestFailure(int requestCode, String msg) {
                mProgressDialog.dismiss();
                ToastUtils.showShort(msg);
            }
        });
    }

    /**
     * Checked box: posts {"useCoupon":false}. Unchecked box: posts nothing, so DeliverActivity
     * opens with no coupon message from here. Either way this screen finishes.
     */
    private void goBack() {
        JSONObject json = new JSONObject();
        json.put("useCoupon", !mNotUseCheckBox.isChecked());
        if (mNotUseCheckBox.isChecked())
            EventBus.getDefault().post(EventBusMessage.getInstance(32, json.toString()));
        ActivityUtils.startActivity(DeliverActivity.class);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles back on key-down and returns true to consume it, so the default back handling
        // does not also run after goBack has finished the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
