/*
 * ButterKnife binding that sets ChipBoxFragment's mRecyclerView from the view with id
 * list_chip_box and clears it again on unbind.
 */
package com.valdarix.treasure.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdarix.treasure.R;

public class ChipBoxFragment_ViewBinding implements Unbinder {
  private ChipBoxFragment target;

  @UiThread
  public ChipBoxFragment_ViewBinding(ChipBoxFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the view is missing or has the wrong type.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.list_chip_box, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChipBoxFragment target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
