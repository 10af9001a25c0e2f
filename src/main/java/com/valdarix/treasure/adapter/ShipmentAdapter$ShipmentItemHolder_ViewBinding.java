/*
 * Connects each widget field of a ShipmentAdapter.ShipmentItemHolder to its view in an inflated
 * shipment row, and clears those fields again on unbind. The constructor fills all seven fields
 * from the source view. unbind may run only once, and afterwards the holder keeps no view
 * references.
 */
package com.valdarix.treasure.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdarix.treasure.R;

public class ShipmentAdapter$ShipmentItemHolder_ViewBinding implements Unbinder {
  /**
   * Kept only so unbind can reach the holder; null means the bindings were already cleared.
   */
  private ShipmentAdapter.ShipmentItemHolder target;

  public ShipmentAdapter$ShipmentItemHolder_ViewBinding(ShipmentAdapter.ShipmentItemHolder target,
      View source) {
    this.target = target;

    // Each lookup throws an exception naming the quoted field if the id is absent or the view has
    // another type, so a row layout missing any of these ids cannot be bound.
    target.container = Utils.findRequiredViewAsType(source, R.id.item_layout, "field 'container'", RelativeLayout.class);
    target.mOrderNumberText = Utils.findRequiredViewAsType(source, R.id.item_tv_order_number, "field 'mOrderNumberText'", TextView.class);
    target.mImage = Utils.findRequiredViewAsType(source, R.id.item_image, "field 'mImage'", ImageView.class);
    target.mNameText = Utils.findRequiredViewAsType(source, R.id.item_tv_name, "field 'mNameText'", TextView.class);
    target.mOrderTimeText = Utils.findRequiredViewAsType(source, R.id.item_tv_order_time, "field 'mOrderTimeText'", TextView.class);
    target.mExpressPrice = Utils.findRequiredViewAsType(source, R.id.item_express_price, "field 'mExpressPrice'", TextView.class);
    target.mConfirmButton = Utils.findRequiredViewAsType(source, R.id.item_confirm, "field 'mConfirmButton'", TextView.class);
  }

  @Override
  public void unbind() {
    ShipmentAdapter.ShipmentItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.mOrderNumberText = null;
    target.mImage = null;
    target.mNameText = null;
    target.mOrderTimeText = null;
    target.mExpressPrice = null;
    target.mConfirmButton = null;
  }
}
