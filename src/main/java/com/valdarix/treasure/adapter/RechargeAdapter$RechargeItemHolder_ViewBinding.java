/*
 * Binds the views of one RechargeAdapter card from its root view: container, diamond count, price,
 * the two promotion text views and the promotion block. It nulls them again on unbind.
 * Construction throws if any id is missing or its view has the wrong class. Unbind runs only once,
 * because it clears the stored target.
 */
package com.valdarix.treasure.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdarix.treasure.R;

public class RechargeAdapter$RechargeItemHolder_ViewBinding implements Unbinder {
  private RechargeAdapter.RechargeItemHolder target;

  public RechargeAdapter$RechargeItemHolder_ViewBinding(RechargeAdapter.RechargeItemHolder target,
      View source) {
    this.target = target;

    // The container is requested as a LinearLayout; the adapter relies on this when it assigns
    // LinearLayout.LayoutParams to it.
    target.container = Utils.findRequiredViewAsType(source, R.id.layout_container, "field 'container'", LinearLayout.class);
    target.balance = Utils.findRequiredViewAsType(source, R.id.item_tv_balance, "field 'balance'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.item_tv_price, "field 'price'", TextView.class);
    // These two field names differ from their ids. The adapter writes the original and the extra
    // diamond counts into these views.
    target.diamondNumOrigin = Utils.findRequiredViewAsType(source, R.id.tv_promotion_price, "field 'diamondNumOrigin'", TextView.class);
    target.diamondNumExtra = Utils.findRequiredViewAsType(source, R.id.tv_disparity, "field 'diamondNumExtra'", TextView.class);
    target.promotionLayout = Utils.findRequiredViewAsType(source, R.id.promotion_layout, "field 'promotionLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    RechargeAdapter.RechargeItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // With the target cleared, any further unbind call fails the check above.
    this.target = null;

    target.container = null;
    target.balance = null;
    target.price = null;
    target.diamondNumOrigin = null;
    target.diamondNumExtra = null;
    target.promotionLayout = null;
  }
}
