/*
 * Connects ExpressActivity's five view fields to views found by id under a root view, and clears
 * them again on unbind. Each lookup is required and typed, so a missing id or a wrong view class
 * stops binding with an error that names the field.
 */
package com.valdarix.treasure.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdarix.treasure.R;

public class ExpressActivity_ViewBinding implements Unbinder {
  private ExpressActivity target;

  public ExpressActivity_ViewBinding(ExpressActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  public ExpressActivity_ViewBinding(ExpressActivity target, View source) {
    this.target = target;

    target.mBackImage = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mBackImage'", ImageView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", RecyclerView.class);
    target.mGoodsImage = Utils.findRequiredViewAsType(source, R.id.iv_goods, "field 'mGoodsImage'", ImageView.class);
    target.mStatusText = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'mStatusText'", TextView.class);
    target.mExpressNumText = Utils.findRequiredViewAsType(source, R.id.tv_express_num, "field 'mExpressNumText'", TextView.class);
  }

  @Override
  public void unbind() {
    ExpressActivity target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackImage = null;
    target.mListView = null;
    target.mGoodsImage = null;
    target.mStatusText = null;
    target.mExpressNumText = null;
  }
}
