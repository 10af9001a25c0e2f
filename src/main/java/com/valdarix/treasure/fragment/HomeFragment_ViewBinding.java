/*
 * Connects eight HomeFragment fields to views found by id in the given root view, and unbind sets
 * them back to null.
 */
package com.valdarix.treasure.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.valdarix.treasure.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  /**
   * Each lookup throws if the id is missing or the view has another type, and the field name
   * appears in the error message.
   */
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mBalanceText = Utils.findRequiredViewAsType(source, R.id.text_point, "field 'mBalanceText'", TextView.class);
    target.mUserCoinLayout = Utils.findRequiredViewAsType(source, R.id.layout_user_coin, "field 'mUserCoinLayout'", RelativeLayout.class);
    target.mDanmuLayout = Utils.findRequiredViewAsType(source, R.id.layout_danmu, "field 'mDanmuLayout'", RelativeLayout.class);
    target.mDanmuName = Utils.findRequiredViewAsType(source, R.id.tv_danmu_name, "field 'mDanmuName'", TextView.class);
    target.mDanmuGift = Utils.findRequiredViewAsType(source, R.id.tv_danmu_gift, "field 'mDanmuGift'", TextView.class);
    target.mDanmuHead = Utils.findRequiredViewAsType(source, R.id.iv_danmu_head, "field 'mDanmuHead'", CircleImageView.class);
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // The target is cleared before the fields, so a second unbind fails here instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind the fragment no longer holds these views.
    target.mRefreshLayout = null;
    target.mRecyclerView = null;
    target.mBalanceText = null;
    target.mUserCoinLayout = null;
    target.mDanmuLayout = null;
    target.mDanmuName = null;
    target.mDanmuGift = null;
    target.mDanmuHead = null;
  }
}
