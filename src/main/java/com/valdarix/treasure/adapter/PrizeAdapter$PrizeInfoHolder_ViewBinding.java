/*
 * Wires the container, image and name fields of a prize holder to views found by id in the row,
 * and clears them once on unbind.
 */
package com.valdarix.treasure.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdarix.treasure.R;

public class PrizeAdapter$PrizeInfoHolder_ViewBinding implements Unbinder {
  private PrizeAdapter.PrizeInfoHolder target;

  public PrizeAdapter$PrizeInfoHolder_ViewBinding(PrizeAdapter.PrizeInfoHolder target,
      View source) {
    this.target = target;

    // Each lookup is required and checks the view type, so a missing or wrongly typed view throws
    // while the holder is created.
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", LinearLayout.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.item_iv_prize, "field 'image'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.item_tv_name, "field 'name'", TextView.class);
  }

  @Override
  public void unbind() {
    PrizeAdapter.PrizeInfoHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared after the null check, so a repeated unbind throws rather than clearing
    // twice.
    this.target = null;

    target.container = null;
    target.image = null;
    target.name = null;
  }
}
