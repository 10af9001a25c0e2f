/*
 * Shows the user's exchange orders in a vertical list and lets rows be selected or opened. On each
 * resume the fragment empties the list, posts a request with status 1 and the saved token,
 * rebuilds the items from the "data" array and redraws once. Taps open the goods detail page.
 * selectAll sets every item's flag and hands the selection to the external listener.
 */
package com.valdarix.treasure.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.valdarix.treasure.R;
import com.valdarix.treasure.activity.GoodsDetailWebviewActivity;
import com.valdarix.treasure.adapter.ExchangedAdapter;
import com.valdarix.treasure.base.BaseFragment;
import com.valdarix.treasure.common.Api;
import com.valdarix.treasure.intf.OnExchangedItemSelectedListener;
import com.valdarix.treasure.intf.OnRecyclerViewItemClickListener;
import com.valdarix.treasure.intf.OnRequestDataListener;
import com.valdarix.treasure.model.ExchangedItem;

import java.util.ArrayList;

public class ExchangedFragment extends BaseFragment {

    @BindView(R.id.list_mine_exchanged)
    RecyclerView mRecyclerView;

    /**
     * Receives the current selection from selectAll and, once passed on in onViewCreated, from the
     * adapter.
     */
    private OnExchangedItemSelectedListener mOnItemSelectedListener;

    /**
     * Only stores the field, so the adapter gets this listener only when it is set before
     * onViewCreated runs; a later call reaches selectAll alone.
     */
    public void setOnItemSelectedListener(OnExchangedItemSelectedListener onItemSelectedListener) {
        mOnItemSelectedListener = onItemSelectedListener;
    }

    private ExchangedAdapter mAdapter;
    /**
     * The adapter is built over this list; loadData refills it in place and then notifies the
     * adapter.
     */
    private ArrayList<ExchangedItem> mItemList = new ArrayList<>();

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_mine_exchanged;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mAdapter = new ExchangedAdapter(getContext(), mItemList);
        LinearLayoutManager lm = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(lm);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        mRecyclerView.setAdapter(mAdapter);
        // Passes whatever listener is stored now, which may be null if none was set yet.
        mAdapter.setOnItemSelectedListener(mOnItemSelectedListener);
        mAdapter.setOnClickListener(new OnRecyclerViewItemClickListener() {
            @Override
            public void onRecyclerViewItemClick(View v, int position) {
                Bundle bundle = new Bundle();
                bundle.putString("showType", "show");
                // Opens the detail by the nested goods id, not the order id, taking the item at
                // the tapped position in mItemList.
                bundle.putInt("goodsId", mItemList.get(position).getInfo().getId());
                ActivityUtils.startActivity(bundle, GoodsDetailWebviewActivity.class);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not just the first, so returning to the screen always refetches.
        // onViewCreated has already run by then, so mAdapter is set.
        loadData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Flags are stored on the items themselves and the selection goes to the listener; before the
     * view exists mAdapter is null and nothing is redrawn.
     */
    public void selectAll(boolean isSelected) {
        for (int i = 0; i < mItemList.size(); i++) {
            mItemList.get(i).setSelected(isSelected);
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        if (mOnItemSelectedListener != null) {
            // Selecting passes a fresh copy of all items and deselecting passes an empty list, so
            // the listener never holds mItemList itself.
            mOnItemSelectedListener.onItemSelected(isSelected ? new ArrayList<>(mItemList) : new ArrayList<ExchangedItem>());
        }
    }

    private void loadData() {
        // Redraws at once so old rows disappear while the request is pending.
        mItemList.clear();
        mAdapter.notifyDataSetChanged();
        JSONObject param = new JSONObject();
        param.put("status", 1);
        param.put("token", SPUtils.getInstance().getString("token"));
        Api.getOrderList(getContext(), param, new OnRequestDataListener() {
            @Override
            public void requestSuccess(int code, JSONObject result) {
                // Cleared again here, so two loads under way do not both append their items.
                mItemList.clear();
                JSONArray itemArray = result.getJSONArray("data");
                Log.d("TreasureAndroid", "我兑换的: " + result.toJSONString());
                Log.d("TreasureAndroid", "size: " + itemArray.size());
                for (int i = 0; i < itemArray.size(); i++) {
                    JSONObject obj = itemArray.getJSONObject(i);
                    ExchangedItem item = new ExchangedItem();
                    // fastjson's getIntValue gives 0 for a missing key, so absent numeric fields
                    // become 0 instead of failing.
                    item.setUid(obj.getIntValue("uid"));
                    item.setId(obj.getIntValue("id"));
                    item.setOrderNumber(obj.getString("order_number"));
                    item.setType(obj.getIntValue("type"));
                    item.setObjectId(obj.getIntValue("object_id"));
                    item.setLogTime(obj.getString("log_time"));
                    item.setStatus(obj.getIntValue("status"));
                    ExchangedItem.GoodsInfo goodsInfo = new ExchangedItem.GoodsInfo();
                    // The goods info is read from its own nested object, so every item needs a
                    // "goods_info" entry.
                    goodsInfo.setId(obj.getJSONObject("goods_info").getIntValue("id"));
                    goodsInfo.setName(obj.getJSONObject("goods_info").getString("name"));
                    goodsInfo.setPriceSrc(obj.getJSONObject("goods_info").getFloatValue("price_src"));
                    goodsInfo.setThumb(obj.getJSONObject("goods_info").getString("thumb"));
                    item.setInfo(goodsInfo);
                    mItemList.add(item);
                }
                // One redraw after the whole array is parsed, rather than one per item.
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void requestFailure(int code, String msg) {
                // The list stays empty after a failure, because it was cleared before the request.
                ToastUtils.showShort(msg);
            }
        });
    }
}
