/*
 * Binds NoticeManagerActivity's back button and notice RecyclerView by resource id under a root
 * view, and nulls both fields in unbind. The one-argument constructor searches the whole window. A
 * second unbind throws, because target is cleared on the first call.
 */
package com.valdarix.treasure.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdarix.treasure.R;

/**
 * 通知管理
 */

public class NoticeManagerActivity_ViewBinding implements Unbinder {
  private NoticeManagerActivity target;

  public NoticeManagerActivity_ViewBinding(NoticeManagerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NoticeManagerActivity_ViewBinding(NoticeManagerActivity target, View source) {
    this.target = target;

    target.mBackImage = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mBackImage'", ImageView.class);
    // The list is bound by the list_address id, which must be present in this activity's layout or
    // the lookup fails.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.list_address, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    NoticeManagerActivity target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackImage = null;
    target.mRecyclerView = null;
  }
}
