/*
 * Lists the user's orders requested with status 0, reloads them on every onResume, and switches to
 * an empty-state layout when none come back. selectAll selects or clears every item and reports
 * the chosen items and their summed exchange price to an OnDiggedItemSelectedListener. The
 * empty-state image sends the user back to MainActivity with a back2dig flag stored in SPUtils.
 */
package com.valdarix.treasure.fragment;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.valdarix.treasure.MainActivity;
import com.valdarix.treasure.R;
import com.valdarix.treasure.adapter.DiggedAdapter;
import com.valdarix.treasure.base.BaseFragment;
import com.valdarix.treasure.common.Api;
import com.valdarix.treasure.intf.OnDiggedItemSelectedListener;
import com.valdarix.treasure.intf.OnRequestDataListener;
import com.valdarix.treasure.model.DiggedItem;

import java.util.ArrayList;

public class DiggedFragment extends BaseFragment {
    private ArrayList<DiggedItem> mDiggedItemList = new ArrayList<>();
    @BindView(R.id.list_mine_digged)
    RecyclerView mMineGoodsList;
    @BindView(R.id.layout_empty)
    LinearLayout mEmptyLayout;
    @BindView(R.id.iv_go_dig)
    ImageView mGoDigImage;
    private OnDiggedItemSelectedListener mItemSelectedListener;
    private DiggedAdapter mDiggedAdapter;
    private ProgressDialog mProgressDialog;

    /**
     * Call this before the view is created: onViewCreated passes the listener held at that moment
     * to the adapter, and a later call only affects selectAll.
     */
    public void setOnItemSelectedListener(OnDiggedItemSelectedListener listener){
        mItemSelectedListener = listener;
    }
    @Override
    public int getLayoutResource() {
        return R.layout.fragment_mine_digged;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mDiggedAdapter = new DiggedAdapter(getContext(), mDiggedItemList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        mMineGoodsList.setLayoutManager(layoutManager);
        mMineGoodsList.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        mMineGoodsList.setAdapter(mDiggedAdapter);
        mDiggedAdapter.setOnItemSelectedListener(mItemSelectedListener);
        mGoDigImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // back2dig is stored in SPUtils default storage before MainActivity starts; the
                // hosting activity is then finished.
                SPUtils.getInstance().put("back2dig", true);
                ActivityUtils.startActivity(MainActivity.class);
                getActivity().finish();
            }
        });
        mProgressDialog = new ProgressDialog(getContext());
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setMessage("数据加载中...");
        // Changes ToastUtils' shared default maker, so later toasts from the utility use a dark
        // gray background.
        ToastUtils.getDefaultMaker().setBgColor(Color.DKGRAY);
    }
    @Override
    public void onResume() {
        super.onResume();
        // Reloading in onResume refreshes the list each time the fragment comes back to the
        // foreground.
        loadData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismisses a dialog still showing so it does not outlive the view's window.
        mProgressDialog.dismiss();
    }
    /**
     * Marks every item selected or not and sums goodsInfo.exchangePrice; for example, two items
     * priced 30 and 50 report 80 with a copy of the list when selecting, and an empty list with 0
     * when deselecting.
     */
    public void selectAll(boolean isSelected){
        int oil = 0;
        for(int i = 0;i<mDiggedItemList.size();i++){
            mDiggedItemList.get(i).setSelected(isSelected);
            oil += mDiggedItemList.get(i).getGoodsInfo().exchangePrice;
        }
        // The adapter is null before onViewCreated, so selectAll may be called earlier without
        // touching it.
        if(mDiggedAdapter!=null)
         mDiggedAdapter.notifyDataSetChanged();
        if(mItemSelectedListener!=null)
            mItemSelectedListener.onItemSelected(isSelected ? new ArrayList<>(mDiggedItemList) : new ArrayList<DiggedItem>(), isSelected ? oil : 0);
    }
    public void loadData(){
        mProgressDialog.show();
        // Clearing and notifying before the request removes old rows while the new list loads.
        mDiggedItemList.clear();
        mDiggedAdapter.notifyDataSetChanged();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("status",0);
        jsonObject.put("token", SPUtils.getInstance().getString("token"));
        Api.getOrderList(getContext(), jsonObject, new OnRequestDataListener() {
            @Override
            public void requestSuccess(int resultCode, JSONObject rsp) {
                mProgressDialog.dismiss();
                // If two loads overlap, each reply clears before adding, so the list ends up
                // holding a single reply's items.
                mDiggedItemList.clear();
                JSONArray dataArray = rsp.getJSONArray("data");
                Log.d("TreasureAndroid", "我挖到的: "+rsp.toJSONString());
                Log.d("TreasureAndroid", "size: "+dataArray.size());
                // An empty reply shows the empty layout and returns early; the adapter was already
                // notified of the cleared list at the start of loadData.
                if(dataArray.size()==0){
                    mMineGoodsList.setVisibility(View.INVISIBLE);
                    mEmptyLayout.setVisibility(View.VISIBLE);
                    return;
                }else{
                    mMineGoodsList.setVisibility(View.VISIBLE);
                    mEmptyLayout.setVisibility(View.INVISIBLE);
                }
                for(int i = 0; i<dataArray.size(); i++){
                    JSONObject obj = dataArray.getJSONObject(i);
                    DiggedItem item = new DiggedItem();
                    item.setUid(obj.getIntValue("uid"));
                    item.setOrderNumber(obj.getString("order_number"));
                    item.setId(obj.getIntValue("id"));
                    item.setType(obj.getIntValue("type"));
                    item.setObjectId(obj.getIntValue("object_id"));
                    item.setLogTime(obj.getString("log_time"));
                    item.setStatus(obj.getIntValue("status"));
                    // Each field is read from the nested goods_info object; exchangePrice is the
                    // value selectAll adds up.
                    DiggedItem.GoodsInfo goodsInfo = new DiggedItem.GoodsInfo();
                    goodsInfo.thumb = obj.getJSONObject("goods_info").getString("thumb");
                    goodsInfo.name = obj.getJSONObject("goods_info").getString("name");
                    goodsInfo.id = obj.getJSONObject("goods_info").getIntValue("id");
                    goodsInfo.exchangePrice = obj.getJSONObject("goods_info").getIntValue("exchange_price");
                    goodsInfo.price = obj.getJSONObject("goods_info").getIntValue("price");
                    item.setGoodsInfo(goodsInfo);
                    mDiggedItemList.add(item);
                }
                mDiggedAdapter.notifyDataSetChanged();
            }

            @Override
            public void requestFailure(int code, String msg) {
                mProgressDialog.dismiss();
                ToastUtils.showShort(msg);
            }
        });
    }
}
