/*
 * Assigns 43 GameActivity fields from views found by id under a root view, and nulls them all on
 * unbind. The constructor takes either an explicit root or the activity's decor view. Each lookup
 * is required and typed, so a layout that lacks one of these ids, or holds a different view class
 * under it, stops binding with an error that quotes the field name. unbind can run once: it drops
 * the stored activity first, so a second call throws IllegalStateException. Adding a bound field
 * means editing both the constructor and unbind so the two lists stay matched.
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

public class GameActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled; the constructor sets it and unbind clears it, which also
   * marks whether bindings are still live.
   */
  private GameActivity target;

  public GameActivity_ViewBinding(GameActivity target) {
    // With the decor view as the root, lookups search the whole window, so setContentView must
    // have run before this constructor.
    this(target, target.getWindow().getDecorView());
  }

  public GameActivity_ViewBinding(GameActivity target, View source) {
    this.target = target;

    // The class passed here must match both the layout's view at that id and the field's declared
    // type in GameActivity; video_preview must be a TextureView.
    target.mPreview = Utils.findRequiredViewAsType(source, R.id.video_preview, "field 'mPreview'", TextureView.class);
    target.mLayoutLoading = Utils.findRequiredViewAsType(source, R.id.layout_loading, "field 'mLayoutLoading'", LinearLayout.class);
    target.mExitButton = Utils.findRequiredViewAsType(source, R.id.bt_exit, "field 'mExitButton'", ImageButton.class);
    target.mChatList = Utils.findRequiredViewAsType(source, R.id.list_chat, "field 'mChatList'", RecyclerView.class);
    target.mChatSwitchButton = Utils.findRequiredViewAsType(source, R.id.bt_chat_open, "field 'mChatSwitchButton'", ImageButton.class);
    target.mSwitchDigsButton = Utils.findRequiredViewAsType(source, R.id.bt_switch_digs, "field 'mSwitchDigsButton'", ImageButton.class);
    target.mSwitchViewButton = Utils.findRequiredViewAsType(source, R.id.bt_switch_view, "field 'mSwitchViewButton'", ImageButton.class);
    // Nine ImageButton lookups in a row, bt_chat through bt_start_play, each requiring the layout
    // to declare that id as an ImageButton or a subclass.
    target.mChatButton = Utils.findRequiredViewAsType(source, R.id.bt_chat, "field 'mChatButton'", ImageButton.class);
    target.mUpButton = Utils.findRequiredViewAsType(source, R.id.bt_up, "field 'mUpButton'", ImageButton.class);
    target.mDownButton = Utils.findRequiredViewAsType(source, R.id.bt_down, "field 'mDownButton'", ImageButton.class);
    target.mLeftButton = Utils.findRequiredViewAsType(source, R.id.bt_left, "field 'mLeftButton'", ImageButton.class);
    target.mRightButton = Utils.findRequiredViewAsType(source, R.id.bt_right, "field 'mRightButton'", ImageButton.class);
    target.mDigButton = Utils.findRequiredViewAsType(source, R.id.bt_dig, "field 'mDigButton'", ImageButton.class);
    target.mTurnLeftButton = Utils.findRequiredViewAsType(source, R.id.bt_turn_left, "field 'mTurnLeftButton'", ImageButton.class);
    target.mTurnRightButton = Utils.findRequiredViewAsType(source, R.id.bt_turn_right, "field 'mTurnRightButton'", ImageButton.class);
    target.mPlayButton = Utils.findRequiredViewAsType(source, R.id.bt_start_play, "field 'mPlayButton'", ImageButton.class);
    // Two LinearLayout lookups; with layout_loading they make up the three LinearLayout fields.
    target.mWaitPanelLayout = Utils.findRequiredViewAsType(source, R.id.layout_panel_wait, "field 'mWaitPanelLayout'", LinearLayout.class);
    target.mPlayPanelLayout = Utils.findRequiredViewAsType(source, R.id.layout_panel_play, "field 'mPlayPanelLayout'", LinearLayout.class);
    // TextView lookups; tv_left_balance and tv_left_balance2 are separate ids bound to separate
    // fields.
    target.mTimeRemainingText = Utils.findRequiredViewAsType(source, R.id.tv_time_remaining, "field 'mTimeRemainingText'", TextView.class);
    target.mDeviceIdText = Utils.findRequiredViewAsType(source, R.id.tv_device_id, "field 'mDeviceIdText'", TextView.class);
    target.mStreamIdText = Utils.findRequiredViewAsType(source, R.id.tv_stream_id, "field 'mStreamIdText'", TextView.class);
    target.mGamePriceText = Utils.findRequiredViewAsType(source, R.id.tv_game_price, "field 'mGamePriceText'", TextView.class);
    target.mLeftBalanceText = Utils.findRequiredViewAsType(source, R.id.tv_left_balance, "field 'mLeftBalanceText'", TextView.class);
    target.mLeftBalanceText2 = Utils.findRequiredViewAsType(source, R.id.tv_left_balance2, "field 'mLeftBalanceText2'", TextView.class);
    // bt_charge is looked up as an ImageView rather than an ImageButton, so the field's declared
    // type must accept an ImageView.
    target.mChargeButton = Utils.findRequiredViewAsType(source, R.id.bt_charge, "field 'mChargeButton'", ImageView.class);
    target.mObserverText = Utils.findRequiredViewAsType(source, R.id.tv_observer, "field 'mObserverText'", TextView.class);
    target.mNetworkImage = Utils.findRequiredViewAsType(source, R.id.iv_network, "field 'mNetworkImage'", ImageView.class);
    target.mPrizeImage = Utils.findRequiredViewAsType(source, R.id.iv_prize, "field 'mPrizeImage'", ImageView.class);
    target.mAskQuestion = Utils.findRequiredViewAsType(source, R.id.iv_ask_question, "field 'mAskQuestion'", ImageView.class);
    target.mGodViewImage = Utils.findRequiredViewAsType(source, R.id.iv_god_view, "field 'mGodViewImage'", ImageView.class);
    // A RelativeLayout lookup, as are layout_guide, layout_ob and layout_danmu; views inside these
    // layouts are bound separately by their own ids.
    target.mUserLayout = Utils.findRequiredViewAsType(source, R.id.layout_usr, "field 'mUserLayout'", RelativeLayout.class);
    target.mUserHeadImage = Utils.findRequiredViewAsType(source, R.id.iv_user_head, "field 'mUserHeadImage'", ImageView.class);
    target.mUserDescText = Utils.findRequiredViewAsType(source, R.id.tv_user_desc, "field 'mUserDescText'", TextView.class);
    target.mNewEnterText = Utils.findRequiredViewAsType(source, R.id.tv_new_enter, "field 'mNewEnterText'", TextView.class);
    target.mGuideLayout = Utils.findRequiredViewAsType(source, R.id.layout_guide, "field 'mGuideLayout'", RelativeLayout.class);
    target.mNewGuideImage = Utils.findRequiredViewAsType(source, R.id.iv_new_guide, "field 'mNewGuideImage'", ImageView.class);
    target.mSkipText = Utils.findRequiredViewAsType(source, R.id.tv_skip, "field 'mSkipText'", TextView.class);
    target.mTryAgainImage = Utils.findRequiredViewAsType(source, R.id.iv_try_again, "field 'mTryAgainImage'", ImageView.class);
    target.mObLayout = Utils.findRequiredViewAsType(source, R.id.layout_ob, "field 'mObLayout'", RelativeLayout.class);
    target.mDanmuLayout = Utils.findRequiredViewAsType(source, R.id.layout_danmu, "field 'mDanmuLayout'", RelativeLayout.class);
    target.mDanmuName = Utils.findRequiredViewAsType(source, R.id.tv_danmu_name, "field 'mDanmuName'", TextView.class);
    target.mDanmuGift = Utils.findRequiredViewAsType(source, R.id.tv_danmu_gift, "field 'mDanmuGift'", TextView.class);
    // CircleImageView comes from the de.hdodenhof library, and the layout must use that class
    // under iv_danmu_head for the typed lookup to pass.
    target.mDanmuHead = Utils.findRequiredViewAsType(source, R.id.iv_danmu_head, "field 'mDanmuHead'", CircleImageView.class);
  }

  @Override
  public void unbind() {
    // Copies the field to a local first, so this.target can be cleared before the activity's
    // fields are.
    GameActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field set in the constructor is nulled here in the same order, so the activity no
    // longer holds references to these views.
    target.mPreview = null;
    target.mLayoutLoading = null;
    target.mExitButton = null;
    target.mChatList = null;
    target.mChatSwitchButton = null;
    target.mSwitchDigsButton = null;
    target.mSwitchViewButton = null;
    target.mChatButton = null;
    target.mUpButton = null;
    target.mDownButton = null;
    target.mLeftButton = null;
    target.mRightButton = null;
    target.mDigButton = null;
    target.mTurnLeftButton = null;
    target.mTurnRightButton = null;
    target.mPlayButton = null;
    target.mWaitPanelLayout = null;
    target.mPlayPanelLayout = null;
    target.mTimeRemainingText = null;
    target.mDeviceIdText = null;
    target.mStreamIdText = null;
    target.mGamePriceText = null;
    target.mLeftBalanceText = null;
    target.mLeftBalanceText2 = null;
    target.mChargeButton = null;
    target.mObserverText = null;
    target.mNetworkImage = null;
    target.mPrizeImage = null;
    target.mAskQuestion = null;
    target.mGodViewImage = null;
    target.mUserLayout = null;
    target.mUserHeadImage = null;
    target.mUserDescText = null;
    target.mNewEnterText = null;
    target.mGuideLayout = null;
    target.mNewGuideImage = null;
    target.mSkipText = null;
    target.mTryAgainImage = null;
    target.mObLayout = null;
    target.mDanmuLayout = null;
    target.mDanmuName = null;
    target.mDanmuGift = null;
    target.mDanmuHead = null;
  }
}
