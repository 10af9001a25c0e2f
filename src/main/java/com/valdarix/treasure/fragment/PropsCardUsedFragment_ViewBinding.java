/*
 * Binds the fragment's list and empty-state layout from source by their ids and clears both, along
 * with the held target, on unbind. Calling unbind a second time throws IllegalStateException,
 * because target is already null.
 */
package com.valdarix.treasure.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdarix.treasure.R;

public class PropsCardUsedFragment_ViewBinding implements Unbinder {
  private PropsCardUsedFragment target;

  public PropsCardUsedFragment_ViewBinding(PropsCardUsedFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.list_props_card, "field 'mRecyclerView'", RecyclerView.class);
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.layout_props_card_empty, "field 'mEmptyLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PropsCardUsedFragment target = this.target;
    // This guard makes unbind a one-shot call: the first call nulls target, and any later call
    // fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mEmptyLayout = null;
  }
}
