/*
 * Finds the RecyclerView with id list_shipment in source and assigns it to the fragment's
 * mRecyclerView. unbind clears that field and the held target, and it throws IllegalStateException
 * if called a second time.
 */
package com.valdarix.treasure.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdarix.treasure.R;

public class ShipmentsFragment_ViewBinding implements Unbinder {
  private ShipmentsFragment target;

  public ShipmentsFragment_ViewBinding(ShipmentsFragment target, View source) {
    this.target = target;

    // Fails with a message naming the field if the id is missing or the view is not a
    // RecyclerView.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.list_shipment, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ShipmentsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
