/*
 * Binds the four RechargeActivity view fields to their views by id and clears them again on
 * unbind.
 */
package com.valdarix.treasure.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdarix.treasure.R;

public class RechargeActivity_ViewBinding implements Unbinder {
  private RechargeActivity target;

  public RechargeActivity_ViewBinding(RechargeActivity target) {
    // Without a source view, lookups start from the activity window's decor view, so the content
    // layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public RechargeActivity_ViewBinding(RechargeActivity target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing or the view has another type, and the quoted field
    // name appears in that error.
    target.mBackImage = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mBackImage'", ImageView.class);
    target.mInternalTestChargeImage = Utils.findRequiredViewAsType(source, R.id.iv_internal_test_charge, "field 'mInternalTestChargeImage'", ImageView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_charge, "field 'mListView'", RecyclerView.class);
    target.mHistoryText = Utils.findRequiredViewAsType(source, R.id.tv_history, "field 'mHistoryText'", TextView.class);
  }

  @Override
  public void unbind() {
    RechargeActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackImage = null;
    target.mInternalTestChargeImage = null;
    target.mListView = null;
    target.mHistoryText = null;
  }
}
