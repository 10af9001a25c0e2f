/*
 * Wires the five view fields of a PropsCardAdapter item holder to views found by id under the
 * given root view, and sets them back to null on unbind. Unbind may run only once, because the
 * first call clears the stored target and a second call then fails the null check.
 */
package com.valdarix.treasure.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdarix.treasure.R;

public class PropsCardAdapter$PropsCardItemHolder_ViewBinding implements Unbinder {
  private PropsCardAdapter.PropsCardItemHolder target;

  public PropsCardAdapter$PropsCardItemHolder_ViewBinding(PropsCardAdapter.PropsCardItemHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent under source or the view is not of the requested
    // class. The quoted field name appears in that error message.
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", CardView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.item_iv_icon, "field 'imageView'", ImageView.class);
    target.nameText = Utils.findRequiredViewAsType(source, R.id.item_tv_props_card_name, "field 'nameText'", TextView.class);
    target.validTimeText = Utils.findRequiredViewAsType(source, R.id.item_tv_valid_time, "field 'validTimeText'", TextView.class);
    target.useNowImage = Utils.findRequiredViewAsType(source, R.id.item_iv_use_now, "field 'useNowImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    PropsCardAdapter.PropsCardItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the stored target before nulling the fields is what makes a repeated unbind throw
    // rather than silently do nothing.
    this.target = null;

    target.container = null;
    target.imageView = null;
    target.nameText = null;
    target.validTimeText = null;
    target.useNowImage = null;
  }
}
