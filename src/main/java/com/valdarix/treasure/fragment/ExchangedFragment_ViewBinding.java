/*
 * ButterKnife binding that finds the fragment's RecyclerView by id when constructed and clears
 * that field on unbind.
 */
package com.valdarix.treasure.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdarix.treasure.R;

public class ExchangedFragment_ViewBinding implements Unbinder {
  private ExchangedFragment target;

  public ExchangedFragment_ViewBinding(ExchangedFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.list_mine_exchanged, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ExchangedFragment target = this.target;
    // Nulling the target makes a second unbind throw instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
