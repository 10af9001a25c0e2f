/*
 * Binds PrizeListActivity's back image and recycler view to its fields by id, and sets them back
 * to null on unbind, which may be called only once.
 */
package com.valdarix.treasure.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdarix.treasure.R;

public class PrizeListActivity_ViewBinding implements Unbinder {
  private PrizeListActivity target;

  /**
   * Looks views up from the window's decor view, so the content view must already be set.
   */
  public PrizeListActivity_ViewBinding(PrizeListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PrizeListActivity_ViewBinding(PrizeListActivity target, View source) {
    this.target = target;

    target.mBackGameImage = Utils.findRequiredViewAsType(source, R.id.iv_back_game, "field 'mBackGameImage'", ImageView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PrizeListActivity target = this.target;
    // A repeated unbind throws, because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackGameImage = null;
    target.mListView = null;
  }
}
