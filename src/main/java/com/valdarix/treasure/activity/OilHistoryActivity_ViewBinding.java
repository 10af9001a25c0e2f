/*
 * Binds the six views of the oil-record screen to OilHistoryActivity's fields by resource id under
 * a root view, and nulls them all in unbind. The one-argument constructor searches the activity's
 * entire window; the other searches only the given view. Each lookup fails with the quoted field
 * name if its view is absent or of another type. unbind clears target first, so a second call
 * throws.
 */
package com.valdarix.treasure.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdarix.treasure.R;

/**
 * 油票记录
 */

public class OilHistoryActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only while the binding is active; unbind relies on this to reject repeated calls.
   */
  private OilHistoryActivity target;

  public OilHistoryActivity_ViewBinding(OilHistoryActivity target) {
    // Searching from the decor view makes every id in the activity's layout reachable.
    this(target, target.getWindow().getDecorView());
  }

  public OilHistoryActivity_ViewBinding(OilHistoryActivity target, View source) {
    this.target = target;

    // The order of the lookups does not matter, because each one only finds a view and assigns its
    // field.
    target.mOilStationButton = Utils.findRequiredViewAsType(source, R.id.bt_oil_station, "field 'mOilStationButton'", Button.class);
    target.mExchangeOrderButton = Utils.findRequiredViewAsType(source, R.id.bt_exchange_order, "field 'mExchangeOrderButton'", Button.class);
    target.mBackImage = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mBackImage'", ImageView.class);
    target.mOilNumberText = Utils.findRequiredViewAsType(source, R.id.tv_oil_number, "field 'mOilNumberText'", TextView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_oil_history, "field 'mListView'", RecyclerView.class);
    target.mEmptyOilImage = Utils.findRequiredViewAsType(source, R.id.iv_empty_oil, "field 'mEmptyOilImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    OilHistoryActivity target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOilStationButton = null;
    target.mExchangeOrderButton = null;
    target.mBackImage = null;
    target.mOilNumberText = null;
    target.mListView = null;
    target.mEmptyOilImage = null;
  }
}
