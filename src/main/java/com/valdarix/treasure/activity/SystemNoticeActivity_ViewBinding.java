/*
 * Binds the back button and the notice WebView of SystemNoticeActivity by id and releases them on
 * unbind.
 */
package com.valdarix.treasure.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdarix.treasure.R;

public class SystemNoticeActivity_ViewBinding implements Unbinder {
  private SystemNoticeActivity target;

  public SystemNoticeActivity_ViewBinding(SystemNoticeActivity target) {
    // Uses the window's decor view as the search root, so the content layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public SystemNoticeActivity_ViewBinding(SystemNoticeActivity target, View source) {
    this.target = target;

    target.mBackImage = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mBackImage'", ImageView.class);
    // A missing id, or a view that is not a WebView, makes this lookup throw.
    target.mNoticeContent = Utils.findRequiredViewAsType(source, R.id.tv_notice_content, "field 'mNoticeContent'", WebView.class);
  }

  @Override
  public void unbind() {
    SystemNoticeActivity target = this.target;
    // Unbinding twice throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackImage = null;
    target.mNoticeContent = null;
  }
}
