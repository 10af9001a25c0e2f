/*
 * Shows one shipment's tracking history. onCreate styles the system bars, then initView wires the
 * back button, the list adapter, the goods image and a spinner dialog from the launching intent's
 * extras, and loadData sends one query with the stored token and the express number. A successful
 * reply with a non-empty traceLogs array fills the shared trace list from its first entry,
 * reverses it, sets the number and status texts and refreshes the adapter. Any other outcome
 * dismisses the spinner and toasts a message. ExpressActivity_ViewBinding assigns the five view
 * fields by id.
 */
package com.valdarix.treasure.activity;

import android.app.ProgressDialog;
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
import com.bumptech.glide.Glide;
import com.gyf.immersionbar.ImmersionBar;
import com.valdarix.treasure.R;
import com.valdarix.treasure.adapter.ExpressAdapter;
import com.valdarix.treasure.base.BaseActivity;
import com.valdarix.treasure.common.Api;
import com.valdarix.treasure.intf.OnRequestDataListener;
import com.valdarix.treasure.model.Express;

import java.util.ArrayList;
import java.util.Collections;

public class ExpressActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView mBackImage;

    @BindView(R.id.list_view)
    RecyclerView mListView;

    @BindView(R.id.iv_goods)
    ImageView mGoodsImage;

    @BindView(R.id.tv_status)
    TextView mStatusText;

    @BindView(R.id.tv_express_num)
    TextView mExpressNumText;

    private String mExpressNumber;

    private ExpressAdapter mAdapter;

    /**
     * The adapter receives this same list instance in initView, and loadData changes it in place
     * before notifying, so replacing the reference would leave the adapter showing the old list.
     */
    private ArrayList<Express.TraceLogs.Trace> mTraceList = new ArrayList<>();

    /**
     * Receives the response's result and remark; only those two fields are set on it here.
     */
    private Express mExpress;

    @Override
    public int getLayoutResource() {
        // The layout must contain iv_back, list_view, iv_goods, tv_status and tv_express_num,
        // because each is looked up as required when the views are bound.
        return R.layout.activity_express;
    }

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

        // initView must run first, since loadData uses the dialog, express number, model and
        // adapter that initView creates.
        initView();
        loadData();
    }

    @Override
    protected void onDestroy() {
        // Dismisses the spinner before the window goes, because a request still pending at exit
        // would otherwise leave it showing; this relies on initView having created the dialog in
        // onCreate.
        mProgressDialog.dismiss();
        super.onDestroy();
    }

    private ProgressDialog mProgressDialog;

    private void initView() {

        mBackImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mAdapter = new ExpressAdapter(this, mTraceList);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        mListView.setLayoutManager(manager);
        mListView.setAdapter(mAdapter);

        // Both extras are read through getExtras(), so the launching intent has to carry a bundle
        // with "imageUrl" and "expressNumber".
        String imageUrl = getIntent().getExtras().getString("imageUrl");
        Glide.with(this)
                .load(imageUrl)
                .into(mGoodsImage);

        // Created here but shown only in loadData, and both request callbacks dismiss it.
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setMessage("数据加载中...");

        mExpressNumber = getIntent().getExtras().getString("expressNumber");
        mExpress = new Express();
    }

    /**
     * Sends one tracking request. On a found shipment it fills mTraceList and the header views;
     * otherwise it only shows the returned message.
     */
    private void loadData() {
        mProgressDialog.show();
        JSONObject params = new JSONObject();
        // The token is read from the default shared preferences under the key "token".
        params.put("token", SPUtils.getInstance().getString("token"));
        params.put("express_num", mExpressNumber);
        Api.queryExpress(this, params, new OnRequestDataListener() {
            @Override
            public void requestSuccess(int code, JSONObject response) {
                mProgressDialog.dismiss();

                Log.d("TreasureAndroid", "express: " + response.toJSONString());

                // getBoolean can give null for a missing key, while the check below uses
                // getBooleanValue, which treats a missing key as false.
                mExpress.setResult(response.getBoolean("result"));
                mExpress.setRemark(response.getString("remark"));

                JSONArray logisticsJson = response.getJSONArray("traceLogs");
                // A false result or no trace log (e.g. a number the courier does not know yet)
                // only shows the remark, as a failure does.
                if (!response.getBooleanValue("result") || logisticsJson == null || logisticsJson.isEmpty()) {
                    ToastUtils.showShort(response.getString("remark"));
                    return;
                }

                // Only the first entry of traceLogs is read, for both the number and the trace
                // list.
                String expressNum = logisticsJson.getJSONObject(0).getString("mailNo");
                mExpressNumText.setText(expressNum);

                // Expects the nested path traceLogs[0].traces.trace to hold the array of trace
                // objects.
                JSONArray tracesJson = logisticsJson.getJSONObject(0).getJSONObject("traces").getJSONArray("trace");
                for (int i = 0; i < tracesJson.size(); i++) {

                    // Copies the four string fields of each trace into a new model object, keeping
                    // server order until the reverse below.
                    Express.TraceLogs.Trace trace = new Express.TraceLogs.Trace();
                    trace.setAcceptAddress(tracesJson.getJSONObject(i).getString("acceptAddress"));
                    trace.setAcceptTime(tracesJson.getJSONObject(i).getString("acceptTime"));
                    trace.setRemark(tracesJson.getJSONObject(i).getString("remark"));
                    trace.setScanType(tracesJson.getJSONObject(i).getString("scanType"));

                    mTraceList.add(trace);
                }

                // newest trace first
                Collections.reverse(mTraceList);
                // For example, traces arriving as [A, B, C] become [C, B, A], so the status text
                // shows C's scanType; the size check covers a trace array that is present but
                // empty.
                if (mTraceList.size() != 0) mStatusText.setText(mTraceList.get(0).getScanType());

                // The adapter shares mTraceList, so one full refresh shows every appended trace.
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void requestFailure(int code, String msg) {
                // The failure path also dismisses the spinner, so the dialog is closed after
                // either callback.
                mProgressDialog.dismiss();
                ToastUtils.showShort(msg);
            }
        });
    }
}
