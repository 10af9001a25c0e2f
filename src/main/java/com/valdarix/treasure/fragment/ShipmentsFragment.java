/*
 * Shows orders from the order-list endpoint for one status value, sent with the stored token. The
 * status is kept in the arguments Bundle, so an instance recreated through the no-argument
 * constructor reads the same value in onViewCreated. loadData clears the list, sends the request
 * and rebuilds mItemList from the "data" array, then posts to mUiHandler, which notifies the
 * adapter. Each instance is registered on the default EventBus from onViewCreated until
 * onDestroyView, and event 16 makes it reload. For status 3, the adapter's confirm listener posts
 * that event, so every registered instance reloads its own status.
 */
package com.valdarix.treasure.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.valdarix.treasure.R;
import com.valdarix.treasure.activity.OrderDetailActivity;
import com.valdarix.treasure.adapter.ShipmentAdapter;
import com.valdarix.treasure.base.BaseFragment;
import com.valdarix.treasure.common.Api;
import com.valdarix.treasure.intf.OnOrderConfirmListener;
import com.valdarix.treasure.intf.OnRecyclerViewItemClickListener;
import com.valdarix.treasure.intf.OnRequestDataListener;
import com.valdarix.treasure.model.EventBusMessage;
import com.valdarix.treasure.model.ShipmentItem;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Lists orders for the single status passed to the constructor. That status is also sent to the
 * server and to ShipmentAdapter, and kept in the arguments for a fragment the system restores.
 */
public class ShipmentsFragment extends BaseFragment {

    @BindView(R.id.list_shipment)
    RecyclerView mRecyclerView;

    private ArrayList<ShipmentItem> mItemList = new ArrayList<>();
    private ShipmentAdapter mAdapter;
    /**
     * Only 2, 3 and 4 have their own branches below; any other value still loads, but it logs no
     * response and opens the detail screen without an orderDone flag.
     */
    private int mStatus;
    private ProgressDialog mProgressDialog;

    /**
     * Used when the system recreates the fragment; mStatus is then restored from the arguments in
     * onViewCreated.
     */
    public ShipmentsFragment() {
    }

    public ShipmentsFragment(int status) {
        mStatus = status;
        Bundle args = new Bundle();
        args.putInt("status", status);
        setArguments(args);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A missing "status" key reads as 0, and the fragment needs arguments to be set, as the
        // int constructor does.
        mStatus = getArguments().getInt("status");

        // Paired with unregister in onDestroyView; EventBus throws if the same object is
        // registered twice.
        EventBus.getDefault().register(this);
        mAdapter = new ShipmentAdapter(getContext(), mItemList, mStatus);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),
                RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnClickListener(new OnRecyclerViewItemClickListener() {
            @Override
            public void onRecyclerViewItemClick(View view, int position) {
                int orderId = mItemList.get(position).getId();

                Bundle bundle = new Bundle();
                bundle.putInt("orderId", orderId);

                // Status 2 opens the detail screen with orderDone false, and 3 or 4 with true; for
                // example, a status 4 tap sends orderId plus orderDone true.
                if (mStatus == 2) {
                    bundle.putBoolean("orderDone", false);
                } else if (mStatus == 3 || mStatus == 4) {
                    bundle.putBoolean("orderDone", true);
                }

                ActivityUtils.startActivity(bundle, OrderDetailActivity.class);
            }
        });

        // The event reaches every registered ShipmentsFragment, whatever its status, and each
        // reloads with its own mStatus.
        if (mStatus == 3) {
            mAdapter.setOnConfirmListener(new OnOrderConfirmListener() {
                @Override
                public void onOrderConfirm() {
                    // 刷新已发货数据
                    EventBus.getDefault().post(EventBusMessage.getInstance(16, ""));
                }
            });
        }

        mProgressDialog = new ProgressDialog(getContext());
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setMessage("数据加载中...");

        loadData(mStatus);
    }

    /**
     * Both onViewCreated and onEventMessage pass mStatus, so the request and the log branches
     * follow the fragment's own status.
     */
    public void loadData(int status) {
        Log.d("TreasureAndroid", "status:" + status);
        mProgressDialog.show();
        // Cleared before the request, so old orders disappear while the new list loads.
        mItemList.clear();
        mAdapter.notifyDataSetChanged();
        JSONObject object = new JSONObject();
        object.put("status", status);
        object.put("token", SPUtils.getInstance().getString("token"));
        Api.getOrderList(getContext(), object, new OnRequestDataListener() {
            @Override
            public void requestSuccess(int code, JSONObject response) {
                mProgressDialog.dismiss();
                // Cleared again here, so two loads under way do not both append their orders.
                mItemList.clear();
                JSONArray array = response.getJSONArray("data");
                if (status == 2) {
                    Log.d("TreasureAndroid", "待发货: " + response.toJSONString());
                } else if (status == 3) {
                    Log.d("TreasureAndroid", "已发货: " + response.toJSONString());
                } else if (status == 4) {
                    Log.d("TreasureAndroid", "已完成: " + response.toJSONString());
                }

                Log.d("TreasureAndroid", "size: " + array.size());
                for (int i = 0; i < array.size(); i++) {
                    // One order entry from "data".
                    JSONObject order = array.getJSONObject(i);
                    ShipmentItem item = new ShipmentItem();
                    item.setUid(order.getIntValue("uid"));
                    item.setId(order.getIntValue("id"));
                    item.setOrderNumber(order.getString("order_number"));
                    item.setType(order.getIntValue("type"));
                    item.setObjectId(order.getIntValue("object_id"));
                    item.setLogTime(order.getString("log_time"));
                    item.setApplyTime(order.getString("apply_time"));
                    item.setStatus(order.getIntValue("status"));
                    item.setExpressPrice(order.getString("express_price"));

                    ShipmentItem.GoodsInfo goodsInfo = new ShipmentItem.GoodsInfo();
                    // Each order entry must carry a goods_info object; its id, name and thumb are
                    // copied for every type.
                    goodsInfo.setId(order.getJSONObject("goods_info").getIntValue("id"));
                    goodsInfo.setName(order.getJSONObject("goods_info").getString("name"));
                    goodsInfo.setThumb(order.getJSONObject("goods_info").getString("thumb"));
                    // exchange_price is read only for type 2; for other types priceExchange keeps
                    // GoodsInfo's default.
                    if (item.getType() == 2) {
                        goodsInfo.setPriceExchange(order.getJSONObject("goods_info").getFloat("exchange_price"));
                    }
                    item.setGoodsInfo(goodsInfo);
                    mItemList.add(item);
                }

                // The refresh goes through mUiHandler, whose handleMessage ignores the what value
                // 0 and simply notifies the adapter.
                mUiHandler.sendEmptyMessage(0);
            }

            @Override
            public void requestFailure(int code, String message) {
                // The list was already cleared at the start of loadData, so after a failure it
                // shows no orders until a later load succeeds.
                mProgressDialog.dismiss();
                ToastUtils.showShort(message);
            }
        });
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment.
     */
    private Handler mUiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            mAdapter.notifyDataSetChanged();
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the registration from onViewCreated, so a destroyed view no longer receives
        // reload events.
        EventBus.getDefault().unregister(this);
        mProgressDialog.dismiss();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(EventBusMessage msg) {
        // Only event 16 is handled; any other event is ignored by this fragment.
        switch (msg.getEvent()) {
            case 16:
                loadData(mStatus);
                break;
        }
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_mine_shipment;
    }
}
