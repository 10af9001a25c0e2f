/*
 * Wires the four view fields of a goods item holder to the views found by id in the inflated row,
 * and clears them again on unbind. Each lookup is required and typed, so a row layout without one
 * of these ids, or with a view of another type under it, fails here when the holder is built.
 */
package com.valdarix.treasure.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdarix.treasure.R;

public class GoodsItemAdapter$GoodsItemHolder_ViewBinding implements Unbinder {
  private GoodsItemAdapter.GoodsItemHolder target;

  public GoodsItemAdapter$GoodsItemHolder_ViewBinding(GoodsItemAdapter.GoodsItemHolder target,
      View source) {
    this.target = target;

    // The string argument names the field only for the error message raised when a lookup fails.
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.item_goods_layout, "field 'mContainer'", LinearLayout.class);
    target.mGoodsImage = Utils.findRequiredViewAsType(source, R.id.item_iv_goods, "field 'mGoodsImage'", ImageView.class);
    target.mDescText = Utils.findRequiredViewAsType(source, R.id.item_tv_desc, "field 'mDescText'", TextView.class);
    target.mPriceText = Utils.findRequiredViewAsType(source, R.id.item_tv_price, "field 'mPriceText'", TextView.class);
  }

  @Override
  public void unbind() {
    GoodsItemAdapter.GoodsItemHolder target = this.target;
    // Unbinding works only once: the target is cleared on the next line, so a second call finds
    // null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainer = null;
    target.mGoodsImage = null;
    target.mDescText = null;
    target.mPriceText = null;
  }
}
