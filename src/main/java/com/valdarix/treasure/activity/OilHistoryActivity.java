/*
 * Shows the user's oil ticket records along with a score passed in by the caller, and loads the
 * records once in onCreate. initView wires the adapter over mOilRecordList, sets up the navigation
 * buttons and reads the "score" extra. loadData then sends the stored token, switches between the
 * list and an empty-state image depending on the response size, and appends the parsed records to
 * the shared list. Both buttons open MyGoodsActivity, and the exchange-order button also passes
 * "index" 1.
 */
package com.valdarix.treasure.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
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
import com.valdarix.treasure.adapter.OilHistoryAdapter;
import com.valdarix.treasure.base.BaseActivity;
import com.valdarix.treasure.common.Api;
import com.valdarix.treasure.intf.OnRequestDataListener;
import com.valdarix.treasure.model.OilRecord;

import java.util.ArrayList;

/**
 * 油票记录
 */

public class OilHistoryActivity extends BaseActivity {

  @BindView(R.id.iv_back)
  ImageView mBackImage;
  @BindView(R.id.bt_oil_station)
  Button mOilStationButton;
  @BindView(R.id.bt_exchange_order)
  Button mExchangeOrderButton;
  @BindView(R.id.tv_oil_number)
  TextView mOilNumberText;
  @BindView(R.id.list_oil_history)
  RecyclerView mListView;
  @BindView(R.id.iv_empty_oil)
  ImageView mEmptyOilImage;

  /**
   * Shared with the adapter. loadData only appends to it, which is enough because it runs once per
   * activity instance.
   */
  private ArrayList<OilRecord> mOilRecordList = new ArrayList<OilRecord>();
  private OilHistoryAdapter mAdapter;
  private ProgressDialog mProgressDialog;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ImmersionBar.with(this)
        .navigationBarColor(R.color.colorWhite)
        .statusBarColor(R.color.colorPrimary)
        .statusBarDarkFont(true)
        .navigationBarDarkIcon(true)
        .fitsSystemWindows(false)
        .init();

    initView();
    // Must follow initView, because loadData uses mProgressDialog and mAdapter, which initView
    // creates.
    loadData();
  }

  @Override
  protected void onDestroy() {
    // Dismissing here keeps the dialog from outliving its window if the activity closes while a
    // request is still running.
    mProgressDialog.dismiss();
    super.onDestroy();
  }

  @Override
  public int getLayoutResource() {
    return R.layout.activity_oil_history;
  }

  private void initView () {
    mAdapter = new OilHistoryAdapter(this, mOilRecordList);
    LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
    mListView.setLayoutManager(layoutManager);
    mListView.setAdapter(mAdapter);
    mListView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
    mBackImage.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
    mOilStationButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ActivityUtils.startActivity(MyGoodsActivity.class);
      }
    });
    mExchangeOrderButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putInt("index", 1);
        // The bundle becomes the intent extras. The station button sends none, so the two buttons
        // differ only by this index.
        ActivityUtils.startActivity(bundle, MyGoodsActivity.class);
      }
    });

    // getExtras() must not be null, so callers have to start this activity with extras. A missing
    // "score" key reads as 0. The string concatenation turns 15 into "15"; passing the int
    // directly would make setText treat it as a string resource id.
    mOilNumberText.setText("" + getIntent().getExtras().getInt("score"));
    mProgressDialog = new ProgressDialog(this);
    mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    mProgressDialog.setMessage("数据加载中...");
  }

  private void loadData(){

    mProgressDialog.show();

    JSONObject params = new JSONObject();
    params.put("token", SPUtils.getInstance().getString("token"));

    Api.getOilRecord(this, params, new OnRequestDataListener() {
      @Override
      public void requestSuccess(int code, JSONObject jsonObject)
      {
        mProgressDialog.dismiss();

        Log.d("TreasureAndroid", "getOilRecord: " + jsonObject.toJSONString());
        JSONArray array = jsonObject.getJSONArray("data");

        // Uses INVISIBLE and not GONE, so both views keep their layout space. For example, an
        // empty array hides the list and shows the empty image.
        if (array.size() > 0) {
          mListView.setVisibility(View.VISIBLE);
          mEmptyOilImage.setVisibility(View.INVISIBLE);
        }
        else {
          mListView.setVisibility(View.INVISIBLE);
          mEmptyOilImage.setVisibility(View.VISIBLE);
        }

        // getIntValue yields 0 for an absent key, so records with missing numeric fields still get
        // added, holding zeros.
        for (int i = 0; i < array.size(); i++) {
          OilRecord record = new OilRecord();
          record.setUid(array.getJSONObject(i).getIntValue("uid"));
          record.setPrice(array.getJSONObject(i).getString("price"));
          record.setName(array.getJSONObject(i).getString("name"));
          record.setId(array.getJSONObject(i).getIntValue("id"));
          record.setType(array.getJSONObject(i).getIntValue("type"));
          record.setObjectId(array.getJSONObject(i).getIntValue("object_id"));
          record.setLogTime(array.getJSONObject(i).getString("log_time"));
          record.setStatus(array.getJSONObject(i).getIntValue("status"));

          mOilRecordList.add(record);
        }
        // The adapter is notified once after all records are appended.
        mAdapter.notifyDataSetChanged();
      }

      @Override
      public void requestFailure(int code, String msg) {
        // The visibility toggle runs only on success, so after a failure the list and the empty
        // image keep their layout-defined visibility.
        ToastUtils.showShort(msg);
        mProgressDialog.dismiss();
      }
    });
  }
}
