/*
 * Links SplashActivity's mLaunchScreen to the launch_screen ImageView and clears it again on
 * unbind, in ButterKnife's binding form.
 */
package com.valdarix.treasure.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdarix.treasure.R;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  public SplashActivity_ViewBinding(SplashActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    target.mLaunchScreen = Utils.findRequiredViewAsType(source, R.id.launch_screen, "field 'mLaunchScreen'", ImageView.class);
  }

  @Override
  public void unbind() {
    SplashActivity target = this.target;
    // unbind works once: after it the target is null, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLaunchScreen = null;
  }
}
