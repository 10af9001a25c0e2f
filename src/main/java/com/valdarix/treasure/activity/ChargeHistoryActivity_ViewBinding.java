/*
 * Connects ChargeHistoryActivity's four @BindView fields to the views with matching ids, and sets
 * them back to null on unbind.
 */
package com.valdarix.treasure.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdarix.treasure.R;

public class ChargeHistoryActivity_ViewBinding implements Unbinder {
  private ChargeHistoryActivity target;

  public ChargeHistoryActivity_ViewBinding(ChargeHistoryActivity target) {
    // The one-argument form looks the views up in the activity's whole window, through its decor
    // view.
    this(target, target.getWindow().getDecorView());
  }

  public ChargeHistoryActivity_ViewBinding(ChargeHistoryActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a wrong view type fails here with a message naming
    // the field.
    target.mBackImage = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mBackImage'", ImageView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", RecyclerView.class);
    target.mBalanceValue = Utils.findRequiredViewAsType(source, R.id.tv_balance_value, "field 'mBalanceValue'", TextView.class);
    target.mChargeButton = Utils.findRequiredViewAsType(source, R.id.bt_charge_balance, "field 'mChargeButton'", TextView.class);
  }

  @Override
  public void unbind() {
    ChargeHistoryActivity target = this.target;
    // Bindings can be cleared only once; a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackImage = null;
    target.mListView = null;
    target.mBalanceValue = null;
    target.mChargeButton = null;
  }
}
