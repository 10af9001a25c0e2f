/*
 * Shows a shop screen: a horizontal row of topics, a two-column goods grid and the user's score,
 * all filled from two server requests. Each onResume asks for the topics and score, and a success
 * fills the topic row and then asks for the goods of the first topic. Tapping a topic asks for
 * that topic's goods again. The two item lists are the same objects handed to the adapters, so
 * each change is followed by notifyDataSetChanged. One progress dialog serves both requests, so
 * initViews must run before any request.
 */
package com.valdarix.treasure.fragment;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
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
import com.valdarix.treasure.activity.MyGoodsActivity;
import com.valdarix.treasure.activity.OilHistoryActivity;
import com.valdarix.treasure.adapter.GoodsItemAdapter;
import com.valdarix.treasure.adapter.TopicRecyclerListAdapter;
import com.valdarix.treasure.base.BaseFragment;
import com.valdarix.treasure.common.Api;
import com.valdarix.treasure.intf.OnRecyclerViewItemClickListener;
import com.valdarix.treasure.intf.OnRequestDataListener;
import com.valdarix.treasure.model.GoodsItem;
import com.valdarix.treasure.model.Topic;

import java.util.ArrayList;

/**
 * Every view field below is filled by the binding class from the layout and cleared again on
 * unbind.
 */
public class ShopFragment extends BaseFragment {

    @BindView(R.id.list_goods)
    RecyclerView mGoodsList;
    @BindView(R.id.list_shop_topic)
    RecyclerView mTopicList;
    @BindView(R.id.bt_oil_station)
    Button mOilStationButton;
    @BindView(R.id.bt_exchange_order)
    Button mExchangeOrderButton;
    @BindView(R.id.iv_oil)
    ImageView mOilImage;
    @BindView(R.id.tv_oil_number)
    TextView mOilNumberText;
    @BindView(R.id.tv_oil_unit)
    TextView mOilUnitText;

    private TopicRecyclerListAdapter mTopicAdapter;
    private GoodsItemAdapter mGoodsAdapter;
    private ProgressDialog mProgressDialog;
    /**
     * Score from the latest successful topic request, kept for the history screen; 0 until one
     * succeeds.
     */
    private int mScore = 0;

    private ArrayList<Topic> mTopicItems = new ArrayList<>();
    private ArrayList<GoodsItem> mGoodsItems = new ArrayList<>();

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_shop;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Adapters, listeners and the dialog are created here, before onResume, whose request uses
        // all three.
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from a detail or history screen refreshes the
        // score, topics and goods.
        getStoreTermList();
    }

    private void initViews() {
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mTopicList.setLayoutManager(linearLayoutManager);
        mTopicAdapter = new TopicRecyclerListAdapter(getContext(), mTopicItems);
        mTopicList.setAdapter(mTopicAdapter);
        mTopicAdapter.setOnRecyclerViewItemClickListener(new OnRecyclerViewItemClickListener() {
            @Override
            public void onRecyclerViewItemClick(View v, int position) {
                // position indexes mTopicItems, the list the topic adapter was built on, so the id
                // matches the tapped topic.
                getStoreGoodsList(mTopicItems.get(position).getId());
            }
        });

        // Span count 2 with every item spanning 1, so goods always sit two per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        });
        mGoodsAdapter = new GoodsItemAdapter(getContext(), mGoodsItems);
        mGoodsList.setLayoutManager(gridLayoutManager);
        mGoodsList.setHasFixedSize(true);
        mGoodsList.setAdapter(mGoodsAdapter);
        mGoodsAdapter.setOnClickListener(new OnRecyclerViewItemClickListener() {
            @Override
            public void onRecyclerViewItemClick(View v, int position) {
                int id = mGoodsItems.get(position).getId();
                Bundle bundle = new Bundle();
                // The detail screen receives showType "buy" and the goods id from the tapped cell.
                bundle.putString("showType", "buy");
                bundle.putInt("goodsId", id);
                ActivityUtils.startActivity(bundle, GoodsDetailWebviewActivity.class);
            }
        });

        mOilStationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the goods screen with no extras, while the exchange-order button below
                // opens the same screen with index 1.
                ActivityUtils.startActivity(MyGoodsActivity.class);
            }
        });

        mExchangeOrderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("index", 1);
                ActivityUtils.startActivity(bundle, MyGoodsActivity.class);
            }
        });

        // The oil icon, number and unit all open the same history screen, each with its own
        // listener instance.
        mOilImage.setOnClickListener(new OilRecordListener());
        mOilNumberText.setOnClickListener(new OilRecordListener());
        mOilUnitText.setOnClickListener(new OilRecordListener());

        mProgressDialog = new ProgressDialog(getContext());
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setMessage("数据加载中...");
        ToastUtils.getDefaultMaker().setBgColor(Color.DKGRAY);
    }

    /**
     * mScore is read at click time, so the history screen gets the score from the latest
     * successful topic request.
     */
    private class OilRecordListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Bundle bundle = new Bundle();
            bundle.putInt("score", mScore);
            ActivityUtils.startActivity(bundle, OilHistoryActivity.class);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d("TreasureAndroid", "+Shop onDestroyView+");
        // Dismissed so the dialog does not outlive the view while a request is still under way.
        mProgressDialog.dismiss();
    }

    /**
     * Loads the goods of one topic into the grid; on failure the grid stays empty, since it was
     * cleared first.
     */
    private void getStoreGoodsList(int termId) {
        // The old goods are dropped before the request is sent, and the grid is told at once.
        mGoodsItems.clear();
        mGoodsAdapter.notifyDataSetChanged();
        JSONObject body = new JSONObject();
        body.put("token", SPUtils.getInstance().getString("token"));
        body.put("term_id", termId);
        mProgressDialog.show();
        Api.getStoreGoods(getContext(), body, new OnRequestDataListener() {
            @Override
            public void requestSuccess(int code, JSONObject object) {
                mProgressDialog.dismiss();
                // Cleared again here, so two requests under way do not both append their goods.
                mGoodsItems.clear();
                JSONArray goodsList = object.getJSONArray("data");
                for (int i = 0; i < goodsList.size(); i++) {
                    GoodsItem goodsItem = new GoodsItem();
                    // fastjson's getIntValue gives 0 when the key is missing, so a goods entry
                    // without a price shows price 0.
                    int price = goodsList.getJSONObject(i).getIntValue("price_score");
                    int id = goodsList.getJSONObject(i).getIntValue("id");
                    String name = goodsList.getJSONObject(i).getString("name");
                    JSONObject thumbObject = goodsList.getJSONObject(i).getJSONObject("thumb");
                    ArrayList<String> thumbs = new ArrayList<>();
                    // With no thumb object the list holds one empty string, so it always has at
                    // least one entry; a thumb with two photo entries gives two URLs.
                    if (thumbObject != null) {
                        JSONArray jsonArray = thumbObject.getJSONArray("photo");
                        for (int j = 0; j < jsonArray.size(); j++) {
                            thumbs.add(jsonArray.getJSONObject(j).getString("url"));
                        }
                    } else {
                        thumbs.add("");
                    }
                    goodsItem.setId(id);
                    goodsItem.setPrice(price);
                    goodsItem.setName(name);
                    goodsItem.setThumb(thumbs);
                    mGoodsItems.add(goodsItem);
                }
                Log.d("TreasureAndroid", "Goods item size: " + mGoodsItems.size());
                mGoodsAdapter.notifyDataSetChanged();
            }

            @Override
            public void requestFailure(int code, String msg) {
                mProgressDialog.dismiss();
                ToastUtils.showShort(msg);
            }
        });
    }

    /**
     * Loads the score and the topic list, then the goods of the first topic; the two requests run
     * one after the other, reusing the same dialog.
     */
    private void getStoreTermList() {
        mTopicItems.clear();
        mTopicAdapter.notifyDataSetChanged();
        JSONObject body = new JSONObject();
        body.put("token", SPUtils.getInstance().getString("token"));
        mProgressDialog.show();
        Api.getStoreTerm(getContext(), body, new OnRequestDataListener() {
            @Override
            public void requestSuccess(int code, JSONObject object) {
                mProgressDialog.dismiss();
                Log.d("TreasureAndroid", "getStoreTermList: " + object.toJSONString());
                // The score is shown as text and kept in mScore for the history screen.
                int termScore = object.getIntValue("score");
                mOilNumberText.setText("" + termScore);
                mScore = termScore;
                // Cleared again here, so two requests under way do not both append their topics.
                mTopicItems.clear();
                JSONArray termList = object.getJSONArray("data");
                for (int i = 0; i < termList.size(); i++) {
                    Topic topic = new Topic(termList.getJSONObject(i).getIntValue("term_id"), termList.getJSONObject(i).getString("name"));
                    mTopicItems.add(topic);
                }
                mTopicAdapter.notifyDataSetChanged();
                // The first topic is loaded by default; with zero topics no goods request is sent
                // and the grid keeps what it showed.
                if (mTopicItems.size() > 0)
                    getStoreGoodsList(mTopicItems.get(0).getId());

                // The adapter is told the item count only after the list is filled and a goods
                // request may have started.
                mTopicAdapter.setItemNum(mTopicItems.size());
            }

            @Override
            public void requestFailure(int code, String msg) {
                // On failure the topic row stays empty and the score text keeps its earlier value.
                mProgressDialog.dismiss();
                ToastUtils.showShort(msg);
            }
        });
    }

}
