/*
 * Looks up the date, time, status icon, status text and tracking views of a trace row in the
 * source view and stores them in the holder. unbind clears them again.
 */
package com.valdarix.treasure.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdarix.treasure.R;

public class ExpressAdapter$ExpressItemHolder_ViewBinding implements Unbinder {
  private ExpressAdapter.ExpressItemHolder target;

  /**
   * Each lookup fails at once if the id is missing or the view has another class, and the quoted
   * field name appears in that error.
   */
  public ExpressAdapter$ExpressItemHolder_ViewBinding(ExpressAdapter.ExpressItemHolder target,
      View source) {
    this.target = target;

    target.date = Utils.findRequiredViewAsType(source, R.id.item_tv_date, "field 'date'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.item_tv_time, "field 'time'", TextView.class);
    target.statusImage = Utils.findRequiredViewAsType(source, R.id.item_iv_status, "field 'statusImage'", ImageView.class);
    target.statusText = Utils.findRequiredViewAsType(source, R.id.item_tv_status, "field 'statusText'", TextView.class);
    target.tracking = Utils.findRequiredViewAsType(source, R.id.item_tv_tracking, "field 'tracking'", TextView.class);
  }

  @Override
  public void unbind() {
    ExpressAdapter.ExpressItemHolder target = this.target;
    // Clearing target first makes a second unbind throw, so each binding is released exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.date = null;
    target.time = null;
    target.statusImage = null;
    target.statusText = null;
    target.tracking = null;
  }
}
