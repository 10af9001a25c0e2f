/*
 * Connects the four view fields of AddressManagerActivity to views in its layout, including the
 * RecyclerView, and releases them again. The one-argument constructor searches the window's decor
 * view, so it must run after the layout is set. Each lookup throws if an id is missing or has a
 * different view type. unbind nulls every field.
 */
package com.valdarix.treasure.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdarix.treasure.R;

public class AddressManagerActivity_ViewBinding implements Unbinder {
  private AddressManagerActivity target;

  public AddressManagerActivity_ViewBinding(AddressManagerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddressManagerActivity_ViewBinding(AddressManagerActivity target, View source) {
    this.target = target;

    target.mAddNewAddress = Utils.findRequiredViewAsType(source, R.id.bt_add_new_address, "field 'mAddNewAddress'", TextView.class);
    target.mBackImage = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mBackImage'", ImageView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.list_address, "field 'mRecyclerView'", RecyclerView.class);
    target.mManagerButton = Utils.findRequiredViewAsType(source, R.id.tv_manager, "field 'mManagerButton'", TextView.class);
  }

  @Override
  public void unbind() {
    AddressManagerActivity target = this.target;
    // target is cleared before the fields, so a repeated unbind is caught here instead of nulling
    // the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAddNewAddress = null;
    target.mBackImage = null;
    target.mRecyclerView = null;
    target.mManagerButton = null;
  }
}
