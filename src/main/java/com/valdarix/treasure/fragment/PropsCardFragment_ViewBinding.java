/*
 * Looks up the list and the empty-state layout by id in source and stores them in the fragment's
 * fields. unbind nulls those fields and the held target, so a second call finds target null and
 * throws IllegalStateException.
 */
package com.valdarix.treasure.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdarix.treasure.R;

public class PropsCardFragment_ViewBinding implements Unbinder {
  private PropsCardFragment target;

  public PropsCardFragment_ViewBinding(PropsCardFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with a message naming the field if the id is missing or the
    // view has another type.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.list_props_card, "field 'mRecyclerView'", RecyclerView.class);
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.layout_props_card_empty, "field 'mEmptyLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PropsCardFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mEmptyLayout = null;
  }
}
