/*
 * Wires the layout, title and date fields of a notice item holder to views found by id in the
 * inflated row. The unbind method nulls them again and allows only one call.
 */
package com.valdarix.treasure.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdarix.treasure.R;

public class NoticeAdapter$NoticeItemHolder_ViewBinding implements Unbinder {
  private NoticeAdapter.NoticeItemHolder target;

  public NoticeAdapter$NoticeItemHolder_ViewBinding(NoticeAdapter.NoticeItemHolder target,
      View source) {
    this.target = target;

    // Each lookup is required and typed, so a missing id or a view of another type fails when the
    // holder is created.
    target.itemLayout = Utils.findRequiredViewAsType(source, R.id.item_layout, "field 'itemLayout'", RelativeLayout.class);
    target.mNoticeTitle = Utils.findRequiredViewAsType(source, R.id.item_title, "field 'mNoticeTitle'", TextView.class);
    target.mNoticeDate = Utils.findRequiredViewAsType(source, R.id.item_tv_date, "field 'mNoticeDate'", TextView.class);
  }

  @Override
  public void unbind() {
    NoticeAdapter.NoticeItemHolder target = this.target;
    // The target is cleared right after this check, so calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemLayout = null;
    target.mNoticeTitle = null;
    target.mNoticeDate = null;
  }
}
