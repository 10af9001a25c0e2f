/*
 * ButterKnife binding that fills DiggedFragment's list, empty-state layout and go-dig image from
 * their view ids and sets them to null on unbind.
 */
package com.valdarix.treasure.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdarix.treasure.R;

public class DiggedFragment_ViewBinding implements Unbinder {
  private DiggedFragment target;

  @UiThread
  public DiggedFragment_ViewBinding(DiggedFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the inflated layout or the view has another
    // type, so the fragment never gets a null field here.
    target.mMineGoodsList = Utils.findRequiredViewAsType(source, R.id.list_mine_digged, "field 'mMineGoodsList'", RecyclerView.class);
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.layout_empty, "field 'mEmptyLayout'", LinearLayout.class);
    target.mGoDigImage = Utils.findRequiredViewAsType(source, R.id.iv_go_dig, "field 'mGoDigImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiggedFragment target = this.target;
    // Clearing target first makes any second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMineGoodsList = null;
    target.mEmptyLayout = null;
    target.mGoDigImage = null;
  }
}
