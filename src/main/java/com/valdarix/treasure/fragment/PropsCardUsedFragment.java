/*
 * Shows the same kind of card list as PropsCardFragment, but it requests time_type 2 and sets no
 * item click. onViewCreated wires the adapter over mItemList and creates the progress dialog
 * before calling loadData, whose callbacks use both. A successful response rebuilds mItemList in
 * place and then notifies the adapter.
 */
package com.valdarix.treasure.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.valdarix.treasure.R;
import com.valdarix.treasure.adapter.PropsCardUsedAdapter;
import com.valdarix.treasure.base.BaseFragment;
import com.valdarix.treasure.common.Api;
import com.valdarix.treasure.intf.OnRequestDataListener;
import com.valdarix.treasure.model.PropsCardItem;

import java.util.ArrayList;

/**
 * 道具卡
 */
public class PropsCardUsedFragment extends BaseFragment {

    @BindView(R.id.list_props_card)
    RecyclerView mRecyclerView;

    @BindView(R.id.layout_props_card_empty)
    LinearLayout mEmptyLayout;

    /**
     * Passed to the adapter by reference; loadData only clears and refills it, so the adapter
     * never needs a new list.
     */
    private ArrayList<PropsCardItem> mItemList = new ArrayList<>();
    private PropsCardUsedAdapter mAdapter;
    private ProgressDialog mProgressDialog;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mAdapter = new PropsCardUsedAdapter(getContext(), mItemList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),
                RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
        // The list is still empty at this point; rows arrive through loadData's success callback.
        mAdapter.notifyDataSetChanged();

        mProgressDialog = new ProgressDialog(getContext());
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setMessage("数据加载中...");

        // Called after the dialog exists, because loadData shows it before the request starts.
        loadData();
    }

    public void loadData() {
        JSONObject object = new JSONObject();
        object.put("token", SPUtils.getInstance().getString("token"));
        // Differs from PropsCardFragment only in this value, so the two fragments list different
        // sets from the same endpoint.
        object.put("time_type", 2);
        mProgressDialog.show();
        Api.getCouponList(getContext(), object, new OnRequestDataListener() {
            @Override
            public void requestSuccess(int code, JSONObject response) {
                mProgressDialog.dismiss();

                // Clearing and notifying first means an empty "data" array leaves no stale rows
                // behind.
                mItemList.clear();
                mAdapter.notifyDataSetChanged();
                JSONArray array = response.getJSONArray("data");
                // Returning here keeps mEmptyLayout visible; it is hidden only when at least one
                // entry arrives.
                if (array.size() == 0) {
                    return;
                }
                mEmptyLayout.setVisibility(View.INVISIBLE);
                for (int i = 0; i < array.size(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    PropsCardItem item = new PropsCardItem();
                    // Missing int fields become 0 and missing strings become null through
                    // fastjson's getIntValue and getString.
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
                // A failed request leaves the previous rows untouched and shows the server
                // message.
                mProgressDialog.dismiss();
                ToastUtils.showShort(message);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Keeps the spinner from outliving the fragment's view if a request is still pending.
        mProgressDialog.dismiss();
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_props_card;
    }
}
