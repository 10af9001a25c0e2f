/*
 * Attaches PersonFragment's sixteen @BindView fields to views found under a root view, and
 * detaches them again. The constructor looks up each id in source and casts it to the field's
 * type, while unbind nulls the same sixteen fields. The target reference is cleared first, so a
 * second unbind fails instead of running again.
 */
package com.valdarix.treasure.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdarix.treasure.R;

public class PersonFragment_ViewBinding implements Unbinder {
  private PersonFragment target;

  /**
   * findRequiredViewAsType fails with the quoted field description when an id is missing from
   * source or its view has another type. The layout must therefore contain all sixteen ids.
   */
  public PersonFragment_ViewBinding(PersonFragment target, View source) {
    this.target = target;

    target.mMyCoinLayout = Utils.findRequiredViewAsType(source, R.id.layout_my_coin, "field 'mMyCoinLayout'", RelativeLayout.class);
    target.mMyTreasureLibraryLayout = Utils.findRequiredViewAsType(source, R.id.layout_my_treasure_library, "field 'mMyTreasureLibraryLayout'", RelativeLayout.class);
    target.mMyOilLayout = Utils.findRequiredViewAsType(source, R.id.layout_my_oil, "field 'mMyOilLayout'", RelativeLayout.class);
    target.mMyCardLayout = Utils.findRequiredViewAsType(source, R.id.layout_my_card, "field 'mMyCardLayout'", RelativeLayout.class);
    target.mInviteFriendLayout = Utils.findRequiredViewAsType(source, R.id.layout_invite_friend, "field 'mInviteFriendLayout'", RelativeLayout.class);
    target.mInputInviteCodeLayout = Utils.findRequiredViewAsType(source, R.id.layout_input_invite_code, "field 'mInputInviteCodeLayout'", RelativeLayout.class);
    // mInviteCodeLine is declared as a plain View, so it is looked up without a type cast.
    target.mInviteCodeLine = Utils.findRequiredView(source, R.id.view_invite_code, "field 'mInviteCodeLine'");
    target.mAddressManagerLayout = Utils.findRequiredViewAsType(source, R.id.layout_address_manager, "field 'mAddressManagerLayout'", RelativeLayout.class);
    target.mContactServiceLayout = Utils.findRequiredViewAsType(source, R.id.layout_contact_service, "field 'mContactServiceLayout'", RelativeLayout.class);
    target.mSystemNoticeLayout = Utils.findRequiredViewAsType(source, R.id.layout_system_notice, "field 'mSystemNoticeLayout'", RelativeLayout.class);
    target.mExitAccountLayout = Utils.findRequiredViewAsType(source, R.id.layout_exit_account, "field 'mExitAccountLayout'", RelativeLayout.class);
    target.mCoinText = Utils.findRequiredViewAsType(source, R.id.tv_coin, "field 'mCoinText'", TextView.class);
    target.mOilText = Utils.findRequiredViewAsType(source, R.id.tv_oil, "field 'mOilText'", TextView.class);
    target.mUserNameText = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'mUserNameText'", TextView.class);
    target.mUserIdText = Utils.findRequiredViewAsType(source, R.id.tv_user_id, "field 'mUserIdText'", TextView.class);
    target.mUserHeadImage = Utils.findRequiredViewAsType(source, R.id.iv_user_head, "field 'mUserHeadImage'", ImageView.class);
  }

  /**
   * Throws IllegalStateException if called a second time. After a successful call, every bound
   * field of the fragment is null.
   */
  @Override
  public void unbind() {
    PersonFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMyCoinLayout = null;
    target.mMyTreasureLibraryLayout = null;
    target.mMyOilLayout = null;
    target.mMyCardLayout = null;
    target.mInviteFriendLayout = null;
    target.mInputInviteCodeLayout = null;
    target.mInviteCodeLine = null;
    target.mAddressManagerLayout = null;
    target.mContactServiceLayout = null;
    target.mSystemNoticeLayout = null;
    target.mExitAccountLayout = null;
    target.mCoinText = null;
    target.mOilText = null;
    target.mUserNameText = null;
    target.mUserIdText = null;
    target.mUserHeadImage = null;
  }
}
