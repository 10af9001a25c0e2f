/*
 * Binds the address row's nine views onto an AddressAdapter.AddressItemHolder and clears them
 * again. The constructor looks up each view by id in the given root and stores it in the holder's
 * package-visible field, and unbind sets those fields back to null. Unbind may run only once per
 * binding, because a second call finds no target and throws.
 */
package com.valdarix.treasure.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdarix.treasure.R;

public class AddressAdapter$AddressItemHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound; it is null after unbind, which is how a repeated unbind is detected.
   */
  private AddressAdapter.AddressItemHolder target;

  @UiThread
  public AddressAdapter$AddressItemHolder_ViewBinding(AddressAdapter.AddressItemHolder target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if the id is absent from source or the view
    // has another type.
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", CardView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.item_tv_name, "field 'name'", TextView.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.item_tv_phone, "field 'phone'", TextView.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.item_tv_address, "field 'address'", TextView.class);
    target.defaultAddress = Utils.findRequiredViewAsType(source, R.id.item_tv_default_address, "field 'defaultAddress'", TextView.class);
    target.radioButton = Utils.findRequiredViewAsType(source, R.id.item_rb_default_addr, "field 'radioButton'", AppCompatRadioButton.class);
    target.editAddress = Utils.findRequiredViewAsType(source, R.id.item_edit_address, "field 'editAddress'", TextView.class);
    target.deleteAddress = Utils.findRequiredViewAsType(source, R.id.item_delete_address, "field 'deleteAddress'", TextView.class);
    target.menu = Utils.findRequiredViewAsType(source, R.id.item_layout_menu, "field 'menu'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddressAdapter.AddressItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that any later unbind call hits the check above.
    this.target = null;

    target.container = null;
    target.name = null;
    target.phone = null;
    target.address = null;
    target.defaultAddress = null;
    target.radioButton = null;
    target.editAddress = null;
    target.deleteAddress = null;
    target.menu = null;
  }
}
