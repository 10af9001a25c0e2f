/*
 * Lists the user's notices in a vertical RecyclerView and fetches them again from the server each
 * time the screen resumes. initView builds the adapter over mNoticeList, and loadData clears and
 * refills that same list in place, so the activity and the adapter share one list object. Tapping
 * a row stores that notice's id in shared preferences under "noticeId" and then opens
 * SystemNoticeActivity, so the selection travels through preferences and not through the intent.
 * The progress dialog is created once in initView and shown for each request, then dismissed on
 * success, on failure and when the activity is destroyed.
 */
package com.valdarix.treasure.activity;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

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
import com.valdarix.treasure.adapter.NoticeAdapter;
import com.valdarix.treasure.base.BaseActivity;
import com.valdarix.treasure.common.Api;
import com.valdarix.treasure.intf.OnRecyclerViewItemClickListener;
import com.valdarix.treasure.intf.OnRequestDataListener;
import com.valdarix.treasure.model.NoticeInfo;

import java.util.ArrayList;

/**
 * 通知列表
 */

public class NoticeManagerActivity extends BaseActivity {

  @BindView(R.id.iv_back)
  ImageView mBackImage;
  @BindView(R.id.list_address)
  RecyclerView mRecyclerView;

  private NoticeAdapter mAdapter;
  /**
   * Shared with the adapter and never reassigned; the adapter only sees updates because both keep
   * this same instance.
   */
  private ArrayList<NoticeInfo> mNoticeList = new ArrayList<>();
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

    // Must run before onResume calls loadData, which uses mProgressDialog and mAdapter; the
    // lifecycle always calls onCreate first.
    initView();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Runs on the first display and again each time the user comes back, for example from
    // SystemNoticeActivity. Type 1 selects the full-record parsing branch in loadData.
    loadData(1);
  }

  @Override
  protected void onDestroy() {
    // Dismissed here so the dialog is not left attached to the window of a destroyed activity.
    mProgressDialog.dismiss();
    super.onDestroy();
  }


  @Override
  public int getLayoutResource() {
    return R.layout.activity_notice_manager;
  }

  private void initView () {

    mAdapter = new NoticeAdapter(this, mNoticeList);
    mAdapter.setOnItemClickListener(new OnRecyclerViewItemClickListener() {
      @Override
      public void onRecyclerViewItemClick(View view, int position) {
        // The position indexes mNoticeList directly, which works because each adapter row maps to
        // the list entry at the same index.
        SPUtils.getInstance().put("noticeId", mNoticeList.get(position).getId());
        ActivityUtils.startActivity(SystemNoticeActivity.class);
      }
    });
    LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
    mRecyclerView.setLayoutManager(layoutManager);
    mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
    mRecyclerView.setAdapter(mAdapter);

    mBackImage.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });

    mProgressDialog = new ProgressDialog(this);
    mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    mProgressDialog.setMessage("数据加载中...");
    // The default toast maker is static and shared, so this dark grey background also applies to
    // later toasts shown elsewhere.
    ToastUtils.getDefaultMaker().setBgColor(Color.DKGRAY);
  }

  /**
   * Returns the mNoticeList field itself. The request is asynchronous, so at return time the list
   * is empty and is filled later by the callback.
   */
  private ArrayList<NoticeInfo> loadData(final int type){

    mProgressDialog.show();
    // Cleared before the request so each response replaces the previous entries rather than
    // appending to them. The adapter is told at once, so it never reports rows that are gone.
    mNoticeList.clear();
    mAdapter.notifyDataSetChanged();

    JSONObject params = new JSONObject();
    params.put("token", SPUtils.getInstance().getString("token"));
    params.put("type", type);

    Api.getNoticeList(this, params, new OnRequestDataListener() {
      @Override
      public void requestSuccess(int code, JSONObject jsonObject)
      {
        mProgressDialog.dismiss();

        // Each element of "data" becomes one NoticeInfo, and the entries keep the server's order.
        JSONArray array = jsonObject.getJSONArray("data");
        for (int i = 0; i < array.size(); i++) {
          JSONObject object = array.getJSONObject(i);
          NoticeInfo info = new NoticeInfo();
          // Type 2 items carry only a count, while type 1 items carry the full record. For any
          // other type an empty NoticeInfo is still added for each element.
          if (type == 2) {
            info.setCount(object.getIntValue("count"));
          }
          else if (type == 1) {
            info.setId(object.getIntValue("id"));
            info.setUid(object.getIntValue("uid"));
            info.setTitle(object.getString("title"));
            info.setCount(object.getIntValue("count"));
            info.setMakeTime(object.getString("make_time"));
            info.setSendType(object.getString("send_type"));
            info.setReadStatus(object.getString("read_status"));
          }

          mNoticeList.add(info);
        }

        // The adapter is notified once after the loop, so the list redraws a single time and not
        // once per entry.
        mAdapter.notifyDataSetChanged();
      }

      @Override
      public void requestFailure(int code, String msg) {
        // The list has already been cleared, so after a failure the screen shows no rows and only
        // the message.
        ToastUtils.showShort(msg);
        mProgressDialog.dismiss();
      }
    });

    return mNoticeList;
  }
}
