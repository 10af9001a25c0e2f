/*
 * Fills the image, name and time fields of a DeliverAdapter.DeliverItemHolder from its row view by
 * id, and nulls them again on unbind. Each lookup throws if the id is absent or belongs to another
 * view class. A second unbind throws because the target is already cleared.
 */
package com.valdarix.treasure.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdarix.treasure.R;

public class DeliverAdapter$DeliverItemHolder_ViewBinding implements Unbinder {
  private DeliverAdapter.DeliverItemHolder target;

  public DeliverAdapter$DeliverItemHolder_ViewBinding(DeliverAdapter.DeliverItemHolder target,
      View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.item_iv_order_image, "field 'image'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.item_tv_order_name, "field 'name'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.item_tv_order_time, "field 'time'", TextView.class);
  }

  @Override
  public void unbind() {
    DeliverAdapter.DeliverItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target before the fields are nulled is what makes a repeat unbind throw.
    this.target = null;

    target.image = null;
    target.name = null;
    target.time = null;
  }
}
