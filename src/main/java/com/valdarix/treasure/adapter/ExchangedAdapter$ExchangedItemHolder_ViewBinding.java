/*
 * Looks up the five child views of an exchanged-item row inside the given source view and stores
 * them in the holder's fields, and unbind clears those fields again so the holder no longer keeps
 * its views.
 */
package com.valdarix.treasure.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdarix.treasure.R;

public class ExchangedAdapter$ExchangedItemHolder_ViewBinding implements Unbinder {
  private ExchangedAdapter.ExchangedItemHolder target;

  /**
   * Each lookup fails at once if the id is absent from the source view or the view is not of the
   * named class, and the quoted field name is used in that error message.
   */
  public ExchangedAdapter$ExchangedItemHolder_ViewBinding(
      ExchangedAdapter.ExchangedItemHolder target, View source) {
    this.target = target;

    target.container = Utils.findRequiredViewAsType(source, R.id.item_layout, "field 'container'", LinearLayout.class);
    target.selectCheckBox = Utils.findRequiredViewAsType(source, R.id.item_cb_select, "field 'selectCheckBox'", AppCompatCheckBox.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.item_image, "field 'imageView'", ImageView.class);
    target.nameText = Utils.findRequiredViewAsType(source, R.id.item_tv_name, "field 'nameText'", TextView.class);
    target.exchangedTime = Utils.findRequiredViewAsType(source, R.id.item_tv_exchange_time, "field 'exchangedTime'", TextView.class);
  }

  @Override
  public void unbind() {
    ExchangedAdapter.ExchangedItemHolder target = this.target;
    // A binding can be unbound only once: target is cleared before the fields, so a second call
    // throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.selectCheckBox = null;
    target.imageView = null;
    target.nameText = null;
    target.exchangedTime = null;
  }
}
