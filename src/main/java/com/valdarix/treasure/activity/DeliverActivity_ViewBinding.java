/*
 * Connects each view field of a DeliverActivity to its view in the layout, and clears them again
 * in unbind. The one-argument constructor uses the window's decor view as the root for all
 * lookups. findRequiredViewAsType fails when an id is missing or the view has a different type, so
 * the layout must contain all seventeen ids. unbind nulls every field and the stored target, so a
 * second call throws.
 */
package com.valdarix.treasure.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdarix.treasure.R;

public class DeliverActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; that null is how a repeated unbind is detected.
   */
  private DeliverActivity target;

  public DeliverActivity_ViewBinding(DeliverActivity target) {
    // Passes the window's decor view, so the lookups cover the whole content of the activity's
    // window.
    this(target, target.getWindow().getDecorView());
  }

  public DeliverActivity_ViewBinding(DeliverActivity target, View source) {
    this.target = target;

    // The quoted field names appear only in the error raised when a required view is absent or of
    // the wrong type.
    target.mBackImage = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mBackImage'", ImageView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", RecyclerView.class);
    target.mAddressInfoLayout = Utils.findRequiredViewAsType(source, R.id.layout_address_info, "field 'mAddressInfoLayout'", LinearLayout.class);
    target.mEmptyAddressLayout = Utils.findRequiredViewAsType(source, R.id.layout_empty_address, "field 'mEmptyAddressLayout'", LinearLayout.class);
    target.mNameText = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mNameText'", TextView.class);
    target.mPhoneText = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'mPhoneText'", TextView.class);
    target.mAddressText = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'mAddressText'", TextView.class);
    target.mApplyButton = Utils.findRequiredViewAsType(source, R.id.bt_apply_address, "field 'mApplyButton'", TextView.class);
    target.mTotalNumberText = Utils.findRequiredViewAsType(source, R.id.tv_total_number, "field 'mTotalNumberText'", TextView.class);
    target.mPrice1Text = Utils.findRequiredViewAsType(source, R.id.tv_total_price_1, "field 'mPrice1Text'", TextView.class);
    target.mAddAddressLayout = Utils.findRequiredViewAsType(source, R.id.layout_add_address, "field 'mAddAddressLayout'", LinearLayout.class);
    target.mPostCardView = Utils.findRequiredViewAsType(source, R.id.card_post_card, "field 'mPostCardView'", CardView.class);
    target.mPostDescText = Utils.findRequiredViewAsType(source, R.id.tv_post_desc, "field 'mPostDescText'", TextView.class);
    target.mPostIcon = Utils.findRequiredViewAsType(source, R.id.iv_post, "field 'mPostIcon'", ImageView.class);
    target.mPostText = Utils.findRequiredViewAsType(source, R.id.tv_post, "field 'mPostText'", TextView.class);
    target.mMailNum = Utils.findRequiredViewAsType(source, R.id.tv_mail_num, "field 'mMailNum'", TextView.class);
    target.mMailPrice = Utils.findRequiredViewAsType(source, R.id.tv_mail_price, "field 'mMailPrice'", TextView.class);
  }

  @Override
  public void unbind() {
    DeliverActivity target = this.target;
    // The target reference is cleared before the fields, and this check rejects any call after the
    // first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every view field stops the activity from holding views after unbinding.
    target.mBackImage = null;
    target.mListView = null;
    target.mAddressInfoLayout = null;
    target.mEmptyAddressLayout = null;
    target.mNameText = null;
    target.mPhoneText = null;
    target.mAddressText = null;
    target.mApplyButton = null;
    target.mTotalNumberText = null;
    target.mPrice1Text = null;
    target.mAddAddressLayout = null;
    target.mPostCardView = null;
    target.mPostDescText = null;
    target.mPostIcon = null;
    target.mPostText = null;
    target.mMailNum = null;
    target.mMailPrice = null;
  }
}
