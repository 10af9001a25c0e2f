/*
 * Lists the user's prop cards fetched with time_type 3 in a vertical RecyclerView. onViewCreated
 * connects the adapter to mItemList, builds the spinner and starts loadData. Each successful
 * response clears the list, refills it from the data array and notifies the adapter.
 */
package com.valdarix.treasure.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.valdarix.treasure.R;
import com.valdarix.treasure.adapter.PropsCardExpiredAdapter;
import com.valdarix.treasure.base.BaseFragment;
import com.valdarix.treasure.common.Api;
import com.valdarix.treasure.intf.OnRequestDataListener;
import com.valdarix.treasure.model.PropsCardItem;

import java.util.ArrayList;

public class PropsCardExpiredFragment extends BaseFragment {
    @BindView(R.id.list_props_card)
    RecyclerView mRecyclerView;
    @BindView(R.id.layout_props_card_empty)
    LinearLayout mEmptyLayout;

    private PropsCardExpiredAdapter mAdapter;
    /**
     * Handed to the adapter when it is created; after that it is only cleared and refilled in
     * place, never replaced.
     */
    private ArrayList<PropsCardItem> mItemList = new ArrayList<>();

    private ProgressDialog mProgressDialog;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mAdapter = new PropsCardExpiredAdapter(getContext(), mItemList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);

        // Must exist before loadData below, which shows it straight away.
        mProgressDialog = new ProgressDialog(getContext());
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setMessage("数据加载中...");

        loadData();
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_props_card;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mProgressDialog.dismiss();
    }

    /**
     * Requires onViewCreated to have run, because it uses mProgressDialog and mAdapter.
     */
    public void loadData() {
        JSONObject params = new JSONObject();
        params.put("token", SPUtils.getInstance().getString("token"));
        params.put("time_type", 3);

        mProgressDialog.show();

        Api.getCouponList(getContext(), params, new OnRequestDataListener() {
            @Override
            public void requestSuccess(int code, JSONObject object) {
                mProgressDialog.dismiss();

                // Clearing and notifying before the size check means an empty response leaves an
                // empty list on screen.
                mItemList.clear();
                mAdapter.notifyDataSetChanged();

                JSONArray array = object.getJSONArray("data");
                // An empty array returns before mEmptyLayout is touched, so its visibility stays
                // whatever it was.
                if (0 == array.size()) {
                    return;
                }
                // INVISIBLE hides the empty-state layout but keeps its space in the layout.
                mEmptyLayout.setVisibility(View.INVISIBLE);

                for (int i = 0; i < array.size(); i++) {
                    JSONObject json = array.getJSONObject(i);

                    PropsCardItem item = new PropsCardItem();
                    // Integer fields become 0 when their key is absent, and string fields stay
                    // null.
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

                // A single notify after the loop redraws the whole refilled list.
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void requestFailure(int code, String descrp) {
                mProgressDialog.dismiss();
                ToastUtils.showShort(descrp);
            }
        });
    }
}
