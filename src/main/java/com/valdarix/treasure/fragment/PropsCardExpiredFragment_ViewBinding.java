/*
 * Binds PropsCardExpiredFragment's list and empty-state views from a root view and nulls them on
 * unbind. It fails if a required id is missing, if a view has the wrong type, or if unbind runs
 * twice.
 */
package com.valdarix.treasure.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdarix.treasure.R;

public class PropsCardExpiredFragment_ViewBinding implements Unbinder {
  private PropsCardExpiredFragment target;

  public PropsCardExpiredFragment_ViewBinding(PropsCardExpiredFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.list_props_card, "field 'mRecyclerView'", RecyclerView.class);
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.layout_props_card_empty, "field 'mEmptyLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PropsCardExpiredFragment target = this.target;
    // target is cleared before the fields, so a repeated call fails at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mEmptyLayout = null;
  }
}
