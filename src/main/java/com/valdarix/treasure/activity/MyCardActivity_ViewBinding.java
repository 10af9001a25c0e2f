/*
 * Butter Knife binding for MyCardActivity: the constructors find the back arrow, tab strip and
 * pager in a view tree and store them in the activity's fields, and unbind sets those fields back
 * to null.
 */
package com.valdarix.treasure.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.valdarix.treasure.R;

public class MyCardActivity_ViewBinding implements Unbinder {
  private MyCardActivity target;

  public MyCardActivity_ViewBinding(MyCardActivity target) {
    // With no view given, the lookup searches the window's decor view, so the activity's layout
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public MyCardActivity_ViewBinding(MyCardActivity target, View source) {
    this.target = target;

    target.mBackImage = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mBackImage'", ImageView.class);
    target.mTablayout = Utils.findRequiredViewAsType(source, R.id.layout_table, "field 'mTablayout'", TabLayout.class);
    target.mViewPage = Utils.findRequiredViewAsType(source, R.id.view_page, "field 'mViewPage'", ViewPager.class);
  }

  @Override
  public void unbind() {
    MyCardActivity target = this.target;
    // A second unbind fails here because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackImage = null;
    target.mTablayout = null;
    target.mViewPage = null;
  }
}
