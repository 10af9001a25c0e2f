/*
 * Binds ChooseCardActivity's three @BindView fields to the views with matching ids, and nulls them
 * again on unbind.
 */
package com.valdarix.treasure.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdarix.treasure.R;

public class ChooseCardActivity_ViewBinding implements Unbinder {
  private ChooseCardActivity target;

  public ChooseCardActivity_ViewBinding(ChooseCardActivity target) {
    // Without an explicit root, views are searched in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public ChooseCardActivity_ViewBinding(ChooseCardActivity target, View source) {
    this.target = target;

    // Each lookup is required and checked by type, so a layout without one of these ids fails at
    // bind time.
    target.mBackImage = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mBackImage'", ImageView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.list_card, "field 'mRecyclerView'", RecyclerView.class);
    target.mNotUseCheckBox = Utils.findRequiredViewAsType(source, R.id.cb_not_use, "field 'mNotUseCheckBox'", AppCompatCheckBox.class);
  }

  @Override
  public void unbind() {
    ChooseCardActivity target = this.target;
    // Only the first unbind clears the fields; any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackImage = null;
    target.mRecyclerView = null;
    target.mNotUseCheckBox = null;
  }
}
