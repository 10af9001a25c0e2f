/*
 * Wires the name, time and amount text fields of an oil record holder to views looked up by id in
 * the row. The unbind method clears them and refuses a second call.
 */
package com.valdarix.treasure.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdarix.treasure.R;

public class OilHistoryAdapter$OilHistoryItemHolder_ViewBinding implements Unbinder {
  private OilHistoryAdapter.OilHistoryItemHolder target;

  public OilHistoryAdapter$OilHistoryItemHolder_ViewBinding(
      OilHistoryAdapter.OilHistoryItemHolder target, View source) {
    this.target = target;

    // Each lookup is required and typed; a row layout without the id, or with another view type
    // under it, throws while the holder is built.
    target.nameText = Utils.findRequiredViewAsType(source, R.id.item_tv_name, "field 'nameText'", TextView.class);
    target.timeText = Utils.findRequiredViewAsType(source, R.id.item_tv_time, "field 'timeText'", TextView.class);
    target.oilText = Utils.findRequiredViewAsType(source, R.id.item_tv_oil, "field 'oilText'", TextView.class);
  }

  @Override
  public void unbind() {
    OilHistoryAdapter.OilHistoryItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target here is what makes a second unbind fail the check above.
    this.target = null;

    target.nameText = null;
    target.timeText = null;
    target.oilText = null;
  }
}
