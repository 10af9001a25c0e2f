/*
 * Shows the balance saved on the device and a list of the user's recharge records fetched from the
 * server. onCreate sets the bar colours, then runs initView before loadData, because loadData
 * shows the progress dialog and fills the adapter that initView creates. The token and balance are
 * read from SPUtils storage. Each record in the response's "data" array becomes a ChargeItem
 * appended to mItemList, the same list the ChargeAdapter was built with, so notifyDataSetChanged
 * redraws it. The charge button and the back arrow both just close the screen.
 */
package com.valdarix.treasure.activity;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.valdarix.treasure.R;
import com.valdarix.treasure.adapter.ChargeAdapter;
import com.valdarix.treasure.base.BaseActivity;
import com.valdarix.treasure.common.Api;
import com.valdarix.treasure.intf.OnRequestDataListener;
import com.valdarix.treasure.model.ChargeItem;

import java.util.ArrayList;

public class ChargeHistoryActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView mBackImage;
    @BindView(R.id.tv_balance_value)
    TextView mBalanceValue;
    @BindView(R.id.bt_charge_balance)
    TextView mChargeButton;
    @BindView(R.id.list_view)
    RecyclerView mListView;

    private ChargeAdapter mAdapter;
    /**
     * Owned by this activity and handed to ChargeAdapter by reference, so rows added here show up
     * after notifyDataSetChanged; the list is never replaced.
     */
    private ArrayList<ChargeItem> mItemList = new ArrayList<>();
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
        loadData();
    }

    @Override
    protected void onDestroy() {
        // Closes the spinner if the request is still pending when the screen goes away, so the
        // dialog does not outlive its window; it exists because initView always runs in onCreate.
        mProgressDialog.dismiss();
        super.onDestroy();
    }

    private void initView() {
        // Shows whatever string was last saved under "balance", unformatted; nothing here
        // refreshes it after the history loads.
        mBalanceValue.setText(SPUtils.getInstance().getString("balance") + "");
        // The charge button does not open a charge flow; like the back arrow it only finishes this
        // activity.
        mChargeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mBackImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mAdapter = new ChargeAdapter(this, mItemList);
        LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mListView.setLayoutManager(llm);
        mListView.setAdapter(mAdapter);
        // Built here so that loadData, called right after initView, can show it at once.
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setMessage("数据加载中...");
        // Sets the shared toast background, which the failure toast in loadData then uses.
        ToastUtils.getDefaultMaker().setBgColor(Color.DKGRAY);
    }

    /**
     * Sends only the stored token. Both callbacks dismiss the spinner first. Success appends rows
     * without clearing mItemList, so this runs once, from onCreate.
     */
    private void loadData() {
        mProgressDialog.show();
        JSONObject json = new JSONObject();
        json.put("token", SPUtils.getInstance().getString("token"));

        Api.getRechargeHistory(this, json, new OnRequestDataListener() {
            @Override
            public void requestSuccess(int requestCode, JSONObject response) {
                mProgressDialog.dismiss();
                Log.d("TreasureAndroid", "recharge history: " + response.toJSONString());
                JSONArray array = response.getJSONArray("data");
                // Copies "des", "num" and "time" of each element as strings; a 3-element array
                // gives 3 rows, and an empty array leaves the list empty.
                for (int i=0; i<array.size(); i++) {
                    ChargeItem item = new ChargeItem();
                    item.setDesc(array.getJSONObject(i).getString("des"));
                    item.setNum(array.getJSONObject(i).getString("num"));
                    item.setTime(array.getJSONObject(i).getString("time"));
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

    @Override
    public int getLayoutResource() {
        return R.layout.activity_charge_history;
    }
}
