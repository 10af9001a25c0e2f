/*
 * Binds the inventory screen's views to fields of MyGoodsActivity by looking each one up by
 * resource id under a root view, and clears those fields again in unbind. The one-argument
 * constructor searches the whole activity window, while the two-argument one accepts any root
 * view. Each lookup passes a field description, which Butter Knife puts in the error it raises
 * when a required view is missing or has the wrong type. A binding can be cleared only once.
 */
package com.valdarix.treasure.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.valdarix.treasure.R;

/**
 * 我的库存
 */

public class MyGoodsActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind, which sets it to null and uses that null to detect a
   * second call.
   */
  private MyGoodsActivity target;

  public MyGoodsActivity_ViewBinding(MyGoodsActivity target) {
    // The decor view is the root of the activity's whole window, so every id in its layout can be
    // found from here.
    this(target, target.getWindow().getDecorView());
  }

  public MyGoodsActivity_ViewBinding(MyGoodsActivity target, View source) {
    this.target = target;

    target.mLayoutBottom = Utils.findRequiredViewAsType(source, R.id.layout_bottom, "field 'mLayoutBottom'", RelativeLayout.class);
    target.mTitleText = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleText'", TextView.class);
    target.mTablayout = Utils.findRequiredViewAsType(source, R.id.layout_table, "field 'mTablayout'", TabLayout.class);
    target.mViewPage = Utils.findRequiredViewAsType(source, R.id.view_page, "field 'mViewPage'", ViewPager.class);
    target.mBackImage = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mBackImage'", ImageView.class);
    target.mMailGiftButton = Utils.findRequiredViewAsType(source, R.id.bt_mail_gift, "field 'mMailGiftButton'", Button.class);
    target.mExchangeOilButton = Utils.findRequiredViewAsType(source, R.id.bt_exchange_oil, "field 'mExchangeOilButton'", Button.class);
    // The divider is bound as a plain View with no cast, since no narrower type is requested.
    target.mDivideLine = Utils.findRequiredView(source, R.id.view_divide_line, "field 'mDivideLine'");
    target.mNumberTextView = Utils.findRequiredViewAsType(source, R.id.mine_comments_number, "field 'mNumberTextView'", TextView.class);
    target.mOilTextView = Utils.findRequiredViewAsType(source, R.id.mine_comments_oil, "field 'mOilTextView'", TextView.class);
    target.mSelectAllCheckBox = Utils.findRequiredViewAsType(source, R.id.cb_select_all, "field 'mSelectAllCheckBox'", AppCompatCheckBox.class);
  }

  @Override
  public void unbind() {
    MyGoodsActivity target = this.target;
    // Fails fast on a repeated unbind instead of quietly nulling fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so this binding stops referencing the activity.
    this.target = null;

    target.mLayoutBottom = null;
    target.mTitleText = null;
    target.mTablayout = null;
    target.mViewPage = null;
    target.mBackImage = null;
    target.mMailGiftButton = null;
    target.mExchangeOilButton = null;
    target.mDivideLine = null;
    target.mNumberTextView = null;
    target.mOilTextView = null;
    target.mSelectAllCheckBox = null;
  }
}
