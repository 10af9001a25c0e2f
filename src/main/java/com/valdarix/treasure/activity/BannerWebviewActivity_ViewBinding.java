/*
 * Connects the title, back image and WebView fields of BannerWebviewActivity to views in its
 * layout, and releases them again. The one-argument constructor searches the window's decor view,
 * so it must run after the layout is set. A missing id or a different view type makes the lookup
 * throw. unbind nulls each field and throws IllegalStateException if called a second time.
 */
package com.valdarix.treasure.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdarix.treasure.R;

public class BannerWebviewActivity_ViewBinding implements Unbinder {
  private BannerWebviewActivity target;

  public BannerWebviewActivity_ViewBinding(BannerWebviewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BannerWebviewActivity_ViewBinding(BannerWebviewActivity target, View source) {
    this.target = target;

    target.mTitleText = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleText'", TextView.class);
    target.mBackImage = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mBackImage'", ImageView.class);
    target.mWebview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebview'", WebView.class);
  }

  @Override
  public void unbind() {
    BannerWebviewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleText = null;
    target.mBackImage = null;
    target.mWebview = null;
  }
}
