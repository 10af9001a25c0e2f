/*
 * Binds the single WebView of GoodsDetailWebviewActivity from its layout and clears it on unbind.
 * A missing or differently typed webview view throws during construction, and a second unbind
 * throws IllegalStateException.
 */
package com.valdarix.treasure.activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdarix.treasure.R;

public class GoodsDetailWebviewActivity_ViewBinding implements Unbinder {
  private GoodsDetailWebviewActivity target;

  /**
   * Searches the window's decor view, so the activity's layout must already be set.
   */
  public GoodsDetailWebviewActivity_ViewBinding(GoodsDetailWebviewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GoodsDetailWebviewActivity_ViewBinding(GoodsDetailWebviewActivity target, View source) {
    this.target = target;

    target.mWebview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebview'", WebView.class);
  }

  @Override
  public void unbind() {
    GoodsDetailWebviewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebview = null;
  }
}
