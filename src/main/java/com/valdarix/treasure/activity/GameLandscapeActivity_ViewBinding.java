/*
 * Binds each view field of a GameLandscapeActivity to its layout view, and later clears those
 * fields again. A constructor looks up every id under a root view, checks the view against the
 * field's declared type and assigns it straight into the activity's fields, so those fields must
 * stay visible to this package. The instance holds the activity until unbind, which nulls the same
 * set of fields and refuses to run a second time. Binding must happen after the layout is set,
 * because every lookup is required.
 */
package com.valdarix.treasure.activity;

import android.view.TextureView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdarix.treasure.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * The constructor does the binding, so creating the object is the bind step and the returned
 * Unbinder is the handle for undoing it.
 */
public class GameLandscapeActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses its null state to detect a repeated call.
   */
  private GameLandscapeActivity target;

  /**
   * Uses the window's decor view as the search root, which covers the whole content layout set on
   * the activity. If setContentView has not run yet, none of the ids exist and the first required
   * lookup throws.
   */
  public GameLandscapeActivity_ViewBinding(GameLandscapeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Accepts any root view, so the same fields can be bound from a subtree. Each lookup throws
   * IllegalStateException, naming the field from its description string, when the id is absent
   * under source or the view is not of the given class. A layout change that drops or retypes one
   * of these views therefore fails here rather than later as a null field.
   */
  public GameLandscapeActivity_ViewBinding(GameLandscapeActivity target, View source) {
    this.target = target;

    // Lookup order only decides which missing view is reported first; every one of these
    // assignments must succeed for the constructor to return.
    target.mPreview = Utils.findRequiredViewAsType(source, R.id.video_preview, "field 'mPreview'", TextureView.class);
    target.mLayoutLoading = Utils.findRequiredViewAsType(source, R.id.layout_loading, "field 'mLayoutLoading'", LinearLayout.class);
    target.mObLayout = Utils.findRequiredViewAsType(source, R.id.layout_ob, "field 'mObLayout'", LinearLayout.class);
    target.mOb1Image = Utils.findRequiredViewAsType(source, R.id.iv_ob_1, "field 'mOb1Image'", CircleImageView.class);
    target.mOb2Image = Utils.findRequiredViewAsType(source, R.id.iv_ob_2, "field 'mOb2Image'", CircleImageView.class);
    target.mOb3Image = Utils.findRequiredViewAsType(source, R.id.iv_ob_3, "field 'mOb3Image'", CircleImageView.class);
    target.mObText = Utils.findRequiredViewAsType(source, R.id.tv_observer, "field 'mObText'", TextView.class);
    target.mStartGameLayout = Utils.findRequiredViewAsType(source, R.id.layout_start_game, "field 'mStartGameLayout'", RelativeLayout.class);
    target.mPricePerMatchText = Utils.findRequiredViewAsType(source, R.id.tv_price_per_match, "field 'mPricePerMatchText'", TextView.class);
    target.mBalanceValueText = Utils.findRequiredViewAsType(source, R.id.tv_balance_value, "field 'mBalanceValueText'", TextView.class);
    target.mCoinImage = Utils.findRequiredViewAsType(source, R.id.iv_coin, "field 'mCoinImage'", ImageView.class);
    target.mSwitchViewImage = Utils.findRequiredViewAsType(source, R.id.iv_switch_view, "field 'mSwitchViewImage'", ImageView.class);
    target.mPlayControlLayout = Utils.findRequiredViewAsType(source, R.id.layout_play_control, "field 'mPlayControlLayout'", RelativeLayout.class);
    target.mPlayDigLayout = Utils.findRequiredViewAsType(source, R.id.layout_play_dig, "field 'mPlayDigLayout'", RelativeLayout.class);
    target.mUserLayout = Utils.findRequiredViewAsType(source, R.id.layout_user, "field 'mUserLayout'", RelativeLayout.class);
    target.mUserImage = Utils.findRequiredViewAsType(source, R.id.iv_user_head, "field 'mUserImage'", CircleImageView.class);
    target.mTimeText = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTimeText'", TextView.class);
    // The direction and action buttons are checked as ImageButton, so the layout must declare them
    // as ImageButton or a subclass.
    target.mUpButton = Utils.findRequiredViewAsType(source, R.id.bt_up, "field 'mUpButton'", ImageButton.class);
    target.mDownButton = Utils.findRequiredViewAsType(source, R.id.bt_down, "field 'mDownButton'", ImageButton.class);
    target.mLeftButton = Utils.findRequiredViewAsType(source, R.id.bt_left, "field 'mLeftButton'", ImageButton.class);
    target.mRightButton = Utils.findRequiredViewAsType(source, R.id.bt_right, "field 'mRightButton'", ImageButton.class);
    target.mDigButton = Utils.findRequiredViewAsType(source, R.id.bt_dig, "field 'mDigButton'", ImageButton.class);
    target.mTurnLeftButton = Utils.findRequiredViewAsType(source, R.id.bt_turn_left, "field 'mTurnLeftButton'", ImageButton.class);
    target.mTurnRightButton = Utils.findRequiredViewAsType(source, R.id.bt_turn_right, "field 'mTurnRightButton'", ImageButton.class);
    target.mChatImage = Utils.findRequiredViewAsType(source, R.id.iv_chat, "field 'mChatImage'", ImageView.class);
    target.mGiftImage = Utils.findRequiredViewAsType(source, R.id.iv_gift, "field 'mGiftImage'", ImageView.class);
    target.mServiceImage = Utils.findRequiredViewAsType(source, R.id.iv_service, "field 'mServiceImage'", ImageView.class);
    target.mHideImage = Utils.findRequiredViewAsType(source, R.id.iv_hide, "field 'mHideImage'", ImageView.class);
    target.mDanmuLayout = Utils.findRequiredViewAsType(source, R.id.layout_danmu, "field 'mDanmuLayout'", RelativeLayout.class);
    target.mDanmuName = Utils.findRequiredViewAsType(source, R.id.tv_danmu_name, "field 'mDanmuName'", TextView.class);
    target.mDanmuGift = Utils.findRequiredViewAsType(source, R.id.tv_danmu_gift, "field 'mDanmuGift'", TextView.class);
    target.mDanmuHead = Utils.findRequiredViewAsType(source, R.id.iv_danmu_head, "field 'mDanmuHead'", CircleImageView.class);
    target.mGetGiftLayout = Utils.findRequiredViewAsType(source, R.id.layout_get_gift, "field 'mGetGiftLayout'", LinearLayout.class);
    // These ids must match the layout resource names exactly as spelled, since the R.id constants
    // are derived from them.
    target.mGetGiftImage = Utils.findRequiredViewAsType(source, R.id.iv_get_gfit, "field 'mGetGiftImage'", ImageView.class);
    target.mGetGiftText = Utils.findRequiredViewAsType(source, R.id.tv_get_gfit, "field 'mGetGiftText'", TextView.class);
    target.mPieceNameText = Utils.findRequiredViewAsType(source, R.id.tv_piece_name, "field 'mPieceNameText'", TextView.class);
    // The view is checked against the androidx RecyclerView class, so the layout has to use that
    // class or a subclass of it.
    target.mChatList = Utils.findRequiredViewAsType(source, R.id.list_chat, "field 'mChatList'", RecyclerView.class);
    target.mNewEnterText = Utils.findRequiredViewAsType(source, R.id.tv_new_enter, "field 'mNewEnterText'", TextView.class);
    target.mGuideLayout = Utils.findRequiredViewAsType(source, R.id.layout_guide, "field 'mGuideLayout'", RelativeLayout.class);
    target.mNewGuideImage = Utils.findRequiredViewAsType(source, R.id.iv_new_guide, "field 'mNewGuideImage'", ImageView.class);
    target.mExitButton = Utils.findRequiredViewAsType(source, R.id.bt_exit, "field 'mExitButton'", ImageButton.class);
    target.mDialogCloseImage = Utils.findRequiredViewAsType(source, R.id.iv_dialog_close, "field 'mDialogCloseImage'", ImageView.class);
  }

  /**
   * Reads and then clears the activity reference before touching any field, so a second call
   * reaches the null check and throws instead of nulling the fields twice.
   */
  @Override
  public void unbind() {
    GameLandscapeActivity target = this.target;
    // Callers must unbind exactly once per binding; a repeated call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field set by the constructor, in the same order, so the activity stops holding
    // the views once its hierarchy is gone. Any binding added above needs a matching line here.
    target.mPreview = null;
    target.mLayoutLoading = null;
    target.mObLayout = null;
    target.mOb1Image = null;
    target.mOb2Image = null;
    target.mOb3Image = null;
    target.mObText = null;
    target.mStartGameLayout = null;
    target.mPricePerMatchText = null;
    target.mBalanceValueText = null;
    target.mCoinImage = null;
    target.mSwitchViewImage = null;
    target.mPlayControlLayout = null;
    target.mPlayDigLayout = null;
    target.mUserLayout = null;
    target.mUserImage = null;
    target.mTimeText = null;
    target.mUpButton = null;
    target.mDownButton = null;
    target.mLeftButton = null;
    target.mRightButton = null;
    target.mDigButton = null;
    target.mTurnLeftButton = null;
    target.mTurnRightButton = null;
    target.mChatImage = null;
    target.mGiftImage = null;
    target.mServiceImage = null;
    target.mHideImage = null;
    target.mDanmuLayout = null;
    target.mDanmuName = null;
    target.mDanmuGift = null;
    target.mDanmuHead = null;
    target.mGetGiftLayout = null;
    target.mGetGiftImage = null;
    target.mGetGiftText = null;
    target.mPieceNameText = null;
    target.mChatList = null;
    target.mNewEnterText = null;
    target.mGuideLayout = null;
    target.mNewGuideImage = null;
    target.mExitButton = null;
    target.mDialogCloseImage = null;
  }
}
