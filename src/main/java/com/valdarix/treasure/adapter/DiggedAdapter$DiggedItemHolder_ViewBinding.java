/*
 * Connects the six view fields of a DiggedAdapter.DiggedItemHolder to their ids in the row view:
 * the container, the selection check box, the image and three text views. The constructor resolves
 * each one with findRequiredViewAsType, which throws when an id is missing or has another view
 * class. unbind reverses this by nulling the same fields. It clears the target first, so only one
 * unbind per binding succeeds and a second call throws.
 */
package com.valdarix.treasure.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdarix.treasure.R;

public class DiggedAdapter$DiggedItemHolder_ViewBinding implements Unbinder {
  private DiggedAdapter.DiggedItemHolder target;

  public DiggedAdapter$DiggedItemHolder_ViewBinding(DiggedAdapter.DiggedItemHolder target,
      View source) {
    this.target = target;

    target.container = Utils.findRequiredViewAsType(source, R.id.item_order_layout, "field 'container'", LinearLayout.class);
    target.selectCheckBox = Utils.findRequiredViewAsType(source, R.id.item_cb_select, "field 'selectCheckBox'", AppCompatCheckBox.class);
    target.orderImage = Utils.findRequiredViewAsType(source, R.id.item_iv_order, "field 'orderImage'", ImageView.class);
    target.nameText = Utils.findRequiredViewAsType(source, R.id.item_tv_name, "field 'nameText'", TextView.class);
    target.getTimeText = Utils.findRequiredViewAsType(source, R.id.item_tv_get_time, "field 'getTimeText'", TextView.class);
    target.priceText = Utils.findRequiredViewAsType(source, R.id.item_tv_available_value, "field 'priceText'", TextView.class);
  }

  @Override
  public void unbind() {
    DiggedAdapter.DiggedItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.selectCheckBox = null;
    target.orderImage = null;
    target.nameText = null;
    target.getTimeText = null;
    target.priceText = null;
  }
}
