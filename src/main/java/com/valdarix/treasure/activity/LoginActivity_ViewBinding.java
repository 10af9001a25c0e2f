/*
 * Binds the login image, the code input and the two agreement texts into LoginActivity, and nulls
 * them on unbind. Each lookup throws if its id is missing from the layout or has another type. A
 * second unbind throws IllegalStateException, because the activity reference is cleared first.
 */
package com.valdarix.treasure.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdarix.treasure.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * Uses the decor view as the search root, so setContentView must already have run.
   */
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    target.mLogin = Utils.findRequiredViewAsType(source, R.id.iv_login, "field 'mLogin'", ImageView.class);
    target.mCodeEditText = Utils.findRequiredViewAsType(source, R.id.edit_code, "field 'mCodeEditText'", EditText.class);
    target.mXieyiText = Utils.findRequiredViewAsType(source, R.id.tv_xieyi, "field 'mXieyiText'", TextView.class);
    target.mYinsiText = Utils.findRequiredViewAsType(source, R.id.tv_yinsi, "field 'mYinsiText'", TextView.class);
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLogin = null;
    target.mCodeEditText = null;
    target.mXieyiText = null;
    target.mYinsiText = null;
  }
}
