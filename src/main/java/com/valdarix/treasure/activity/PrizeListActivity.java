/*
 * Shows the prizes for one term in a four-column grid. onCreate runs initView, which sets up the
 * adapter over mPrizeInfoList, the back button and the spinner dialog, and then loadData. loadData
 * reads term_id from the extras, posts token and termid to Api.getTermGift, and on success refills
 * mPrizeInfoList in place and calls notifyDataSetChanged. A failed request only dismisses the
 * dialog and shows the error as a toast.
 */
package com.valdarix.treasure.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.valdarix.treasure.R;
import com.valdarix.treasure.adapter.PrizeAdapter;
import com.valdarix.treasure.base.BaseActivity;
import com.valdarix.treasure.common.Api;
import com.valdarix.treasure.intf.OnRecyclerViewItemClickListener;
import com.valdarix.treasure.intf.OnRequestDataListener;
import com.valdarix.treasure.model.PrizeInfo;

import java.util.ArrayList;

public class PrizeListActivity extends BaseActivity {
    @BindView(R.id.iv_back_game)
    ImageView mBackGameImage;
    @BindView(R.id.list_view)
    RecyclerView mListView;

    private PrizeAdapter mAdapter;
    private ProgressDialog mProgressDialog;
    private int mTermId;
    /**
     * Created at declaration so that the adapter receives a non-null list in initView, before any
     * data has arrived.
     */
    private ArrayList<PrizeInfo> mPrizeInfoList = new ArrayList<>();


    @Override
    public int getLayoutResource() {
        return R.layout.activity_prize_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ImmersionBar.with(this)
                .navigationBarColor(R.color.colorPrimary)
                .statusBarColor(R.color.colorPrimary)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .fitsSystemWindows(false).init();

        initView();
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        // Every position spans one of four columns, so items fill rows of four; for example, 10
        // prizes give rows of 4, 4 and 2.
        GridLayoutManager layoutManager = new GridLayoutManager(this , 4);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        });

        mAdapter = new PrizeAdapter(PrizeListActivity.this , mPrizeInfoList);
        mListView.setLayoutManager(layoutManager);
        mListView.setAdapter(mAdapter);

        mAdapter.setOnClickListener(new OnRecyclerViewItemClickListener() {
            @Override
            public void onRecyclerViewItemClick(View v, int position) {

            }
        });

        mBackGameImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Built in initView, which onCreate calls before loadData shows the dialog.
        mProgressDialog = new ProgressDialog(PrizeListActivity.this);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setMessage("数据加载中...");
    }

    private void loadData() {
        // getExtras() must be non-null; a missing "term_id" reads as 0 and is sent as is.
        mTermId = getIntent().getExtras().getInt("term_id");

        JSONObject params = new JSONObject();
        params.put("token", SPUtils.getInstance().getString("token"));
        // Unlike OrderDetailActivity's order_id, termid is put in as an int, not a string.
        params.put("termid" , mTermId);
        mProgressDialog.show();

        // Cleared before the request so each load starts from an empty list instead of appending
        // to the last result.
        mPrizeInfoList.clear();
        Api.getTermGift(this, params, new OnRequestDataListener() {
            @Override
            public void requestSuccess(int errno, JSONObject jsonObject) {
                mProgressDialog.dismiss();

                Log.d("TreasureAndroid", "getTermGift: " + jsonObject.toJSONString());

                JSONArray jsonArray = jsonObject.getJSONArray("data");
                // Each array element becomes one PrizeInfo in server order; absent numeric fields
                // read as 0 and absent strings as null.
                for (int i = 0; i < jsonArray.size(); i++) {
                    PrizeInfo prizeInfo = new PrizeInfo();
                    prizeInfo.setId(jsonArray.getJSONObject(i).getIntValue("id"));
                    prizeInfo.setName(jsonArray.getJSONObject(i).getString("name"));
                    prizeInfo.setImg(jsonArray.getJSONObject(i).getString("img"));
                    prizeInfo.setPrice(jsonArray.getJSONObject(i).getFloatValue("price"));
                    prizeInfo.setExchangePrice(
                            jsonArray.getJSONObject(i).getFloatValue("exchange_price"));
                    prizeInfo.setAddTime(jsonArray.getJSONObject(i).getString("addtime"));
                    prizeInfo.setStatus(jsonArray.getJSONObject(i).getIntValue("status"));
                    prizeInfo.setNo(jsonArray.getJSONObject(i).getString("no"));
                    prizeInfo.setTermIds(jsonArray.getJSONObject(i).getString("term_ids"));

                    mPrizeInfoList.add(prizeInfo);
                }

                // Needed because the list was filled in place; without it the grid keeps showing
                // the earlier contents.
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void requestFailure(int errno, String errStr) {
                mProgressDialog.dismiss();
                ToastUtils.showShort(errStr);
            }
        });
    }
}
