/*
 * Binds the charge row's three text views onto a ChargeAdapter.ChargeItemHolder and clears them on
 * unbind, which throws if it is called a second time.
 */
package com.valdarix.treasure.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdarix.treasure.R;

public class ChargeAdapter$ChargeItemHolder_ViewBinding implements Unbinder {
  private ChargeAdapter.ChargeItemHolder target;

  @UiThread
  public ChargeAdapter$ChargeItemHolder_ViewBinding(ChargeAdapter.ChargeItemHolder target, View source) {
    this.target = target;

    // A missing id or a view of another type fails here with a message naming the field.
    target.desc = Utils.findRequiredViewAsType(source, R.id.item_tv_desc, "field 'desc'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.item_tv_time, "field 'time'", TextView.class);
    target.number = Utils.findRequiredViewAsType(source, R.id.item_tv_number, "field 'number'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChargeAdapter.ChargeItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a repeated unbind hit the check above.
    this.target = null;

    target.desc = null;
    target.time = null;
    target.number = null;
  }
}
