/*
 * Binds the icon, name and valid-time views of a PropsCardExpiredAdapter item holder from the
 * given root view, and nulls them again on unbind. A missing or mistyped id throws during
 * construction, with the field name in the message. A second unbind throws because the first one
 * clears the stored target.
 */
package com.valdarix.treasure.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdarix.treasure.R;

public class PropsCardExpiredAdapter$PropsCardItemHolder_ViewBinding implements Unbinder {
  private PropsCardExpiredAdapter.PropsCardItemHolder target;

  public PropsCardExpiredAdapter$PropsCardItemHolder_ViewBinding(PropsCardExpiredAdapter.PropsCardItemHolder target,
      View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.item_iv_icon, "field 'imageView'", ImageView.class);
    target.nameText = Utils.findRequiredViewAsType(source, R.id.item_tv_props_card_name, "field 'nameText'", TextView.class);
    target.validTimeText = Utils.findRequiredViewAsType(source, R.id.item_tv_valid_time, "field 'validTimeText'", TextView.class);
  }

  @Override
  public void unbind() {
    PropsCardExpiredAdapter.PropsCardItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target reference here is what turns any later unbind call into an
    // IllegalStateException.
    this.target = null;

    target.imageView = null;
    target.nameText = null;
    target.validTimeText = null;
  }
}
