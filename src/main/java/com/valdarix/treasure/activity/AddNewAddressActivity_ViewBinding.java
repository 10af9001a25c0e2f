/*
 * Connects the seven view fields of AddNewAddressActivity to views in its layout, and releases
 * them again. The one-argument constructor searches the window's decor view, so it must run after
 * the layout has been set. Each lookup throws if an id is missing or the view has a different
 * type. Fields are assigned directly, which needs them non-private and in the same package. unbind
 * nulls every field.
 */
package com.valdarix.treasure.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdarix.treasure.R;

public class AddNewAddressActivity_ViewBinding implements Unbinder {
  private AddNewAddressActivity target;

  public AddNewAddressActivity_ViewBinding(AddNewAddressActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddNewAddressActivity_ViewBinding(AddNewAddressActivity target, View source) {
    this.target = target;

    target.mTitleText = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleText'", TextView.class);
    target.mBackImage = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mBackImage'", ImageView.class);
    target.mSaveAddressButton = Utils.findRequiredViewAsType(source, R.id.bt_save_address, "field 'mSaveAddressButton'", TextView.class);
    target.mNameEdit = Utils.findRequiredViewAsType(source, R.id.edit_name, "field 'mNameEdit'", EditText.class);
    target.mPhoneEdit = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'mPhoneEdit'", EditText.class);
    target.mAddressEdit = Utils.findRequiredViewAsType(source, R.id.edit_address, "field 'mAddressEdit'", EditText.class);
    target.mAreaText = Utils.findRequiredViewAsType(source, R.id.text_area, "field 'mAreaText'", TextView.class);
  }

  @Override
  public void unbind() {
    AddNewAddressActivity target = this.target;
    // target is cleared first so that a second unbind call is caught by this check. Nulling the
    // fields stops the activity from holding on to its views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleText = null;
    target.mBackImage = null;
    target.mSaveAddressButton = null;
    target.mNameEdit = null;
    target.mPhoneEdit = null;
    target.mAddressEdit = null;
    target.mAreaText = null;
  }
}
