/*
 * Shows a vertical list of cards fetched from the coupon-list endpoint with time_type 1 and the
 * token kept in SPUtils. onViewCreated builds the adapter over mItemList, wires the item click and
 * creates the progress dialog before it calls loadData. That order matters because loadData shows
 * the dialog at once and its success callback notifies the adapter. The callback refills mItemList
 * in place, so the adapter keeps reading the same list object. Tapping any card opens
 * MyGoodsActivity and finishes the hosting activity.
 */
package com.valdarix.treasure.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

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
import com.valdarix.treasure.activity.MyGoodsActivity;
import com.valdarix.treasure.adapter.PropsCardAdapter;
import com.valdarix.treasure.base.BaseFragment;
import com.valdarix.treasure.common.Api;
import com.valdarix.treasure.intf.OnRecyclerViewItemClickListener;
import com.valdarix.treasure.intf.OnRequestDataListener;
import com.valdarix.treasure.model.PropsCardItem;

import java.util.ArrayList;

/**
 * 道具卡
 */
public class PropsCardFragment extends BaseFragment {

    /**
     * Assigned by PropsCardFragment_ViewBinding from the inflated layout and set back to null by
     * its unbind.
     */
    @BindView(R.id.list_props_card)
    RecyclerView mRecyclerView;

    @BindView(R.id.layout_props_card_empty)
    LinearLayout mEmptyLayout;

    /**
     * Shared with the adapter by reference, which is why loadData clears and refills this instance
     * instead of replacing it; notifyDataSetChanged then shows the new rows.
     */
    private ArrayList<PropsCardItem> mItemList = new ArrayList<>();
    private PropsCardAdapter mAdapter;
    private ProgressDialog mProgressDialog;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mAdapter = new PropsCardAdapter(getContext(), mItemList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),
                RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);

        // The position is ignored, so every card leads to the same screen, and finishing the
        // current activity removes it from the back stack.
        mAdapter.setOnItemClickListener(new OnRecyclerViewItemClickListener() {
            @Override
            public void onRecyclerViewItemClick(View view, int position) {
                ActivityUtils.startActivity(MyGoodsActivity.class);
                getActivity().finish();
            }
        });

        mProgressDialog = new ProgressDialog(getContext());
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setMessage("数据加载中...");

        // Must stay last, because loadData uses mProgressDialog and mAdapter, and both would still
        // be null before this point.
        loadData();
    }

    public void loadData() {
        JSONObject object = new JSONObject();
        object.put("token", SPUtils.getInstance().getString("token"));
        // PropsCardUsedFragment sends the same request with time_type 2; this value is the only
        // difference between the two requests.
        object.put("time_type", 1);
        mProgressDialog.show();
        Api.getCouponList(getContext(), object, new OnRequestDataListener() {
            @Override
            public void requestSuccess(int code, JSONObject response) {
                Log.d("TreasureAndroid", "getCouponList: " + response.toJSONString());
                mProgressDialog.dismiss();

                // Old rows are dropped and the adapter is told before parsing, so an empty
                // response leaves an empty list on screen.
                mItemList.clear();
                mAdapter.notifyDataSetChanged();
                JSONArray array = response.getJSONArray("data");
                // With no entries the method returns before hiding mEmptyLayout, so the
                // empty-state view stays visible.
                if (array.size() == 0) {
                    return;
                }
                mEmptyLayout.setVisibility(View.INVISIBLE);
                for (int i = 0; i < array.size(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    PropsCardItem item = new PropsCardItem();
                    // fastjson's getIntValue gives 0 for a missing key, while getString gives
                    // null, so absent fields arrive in the item as 0 or null.
                    item.setId(obj.getIntValue("id"));
                    item.setUserId(obj.getIntValue("user_id"));
                    item.setCouponId(obj.getIntValue("coupon_id"));
                    item.setDeadTime(obj.getString("dead_time"));
                    item.setAddTime(obj.getString("addtime"));
                    item.setStatus(obj.getIntValue("status"));
                    item.setName(obj.getString("name"));
                    item.setDeadTimeDate(obj.getString("dead_time_date"));
                    item.setType(obj.getIntValue("type"));
                    mItemList.add(item);
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void requestFailure(int code, String message) {
                // On failure the list keeps whatever rows it held before this request, and the
                // server message is shown as a toast.
                mProgressDialog.dismiss();
                ToastUtils.showShort(message);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismissed so the dialog does not outlive the view it was shown over; dismissing a dialog
        // that is not showing does nothing.
        mProgressDialog.dismiss();
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_props_card;
    }
}
