/*
 * Binds the icon, name and valid-time views of a PropsCardUsedAdapter item holder from the given
 * root, and nulls them on unbind. A lookup throws if its id is absent or the view has the wrong
 * class. Unbinding twice throws, because the first call clears the target.
 */
package com.valdarix.treasure.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdarix.treasure.R;

public class PropsCardUsedAdapter$PropsCardItemHolder_ViewBinding implements Unbinder {
  private PropsCardUsedAdapter.PropsCardItemHolder target;

  public PropsCardUsedAdapter$PropsCardItemHolder_ViewBinding(PropsCardUsedAdapter.PropsCardItemHolder target,
      View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.item_iv_icon, "field 'imageView'", ImageView.class);
    target.nameText = Utils.findRequiredViewAsType(source, R.id.item_tv_props_card_name, "field 'nameText'", TextView.class);
    target.validTimeText = Utils.findRequiredViewAsType(source, R.id.item_tv_valid_time, "field 'validTimeText'", TextView.class);
  }

  @Override
  public void unbind() {
    PropsCardUsedAdapter.PropsCardItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // After this, the target check above fails on any further unbind.
    this.target = null;

    target.imageView = null;
    target.nameText = null;
    target.validTimeText = null;
  }
}
