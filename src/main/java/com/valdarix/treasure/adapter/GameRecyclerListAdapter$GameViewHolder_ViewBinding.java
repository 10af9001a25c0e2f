/*
 * Looks up the seven child views of a game row, the container, logo, three text views and two
 * status images, in the source view and stores them in the holder. unbind releases them.
 */
package com.valdarix.treasure.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdarix.treasure.R;

public class GameRecyclerListAdapter$GameViewHolder_ViewBinding implements Unbinder {
  private GameRecyclerListAdapter.GameViewHolder target;

  /**
   * Every lookup is required: a missing id or a view of another class fails at once with an error
   * that names the quoted field. The holder's fields are set in the order listed.
   */
  public GameRecyclerListAdapter$GameViewHolder_ViewBinding(
      GameRecyclerListAdapter.GameViewHolder target, View source) {
    this.target = target;

    target.mContainer = Utils.findRequiredViewAsType(source, R.id.item_game_container, "field 'mContainer'", LinearLayout.class);
    target.mGameLogo = Utils.findRequiredViewAsType(source, R.id.iv_game_logo, "field 'mGameLogo'", ImageView.class);
    target.mGameOb = Utils.findRequiredViewAsType(source, R.id.tv_game_ob, "field 'mGameOb'", TextView.class);
    target.mGameName = Utils.findRequiredViewAsType(source, R.id.tv_game_name, "field 'mGameName'", TextView.class);
    target.mGameDetail = Utils.findRequiredViewAsType(source, R.id.tv_game_detail, "field 'mGameDetail'", TextView.class);
    target.mGameStatusImage = Utils.findRequiredViewAsType(source, R.id.iv_game_status, "field 'mGameStatusImage'", ImageView.class);
    target.mGameStatusBgImage = Utils.findRequiredViewAsType(source, R.id.iv_game_bg_status, "field 'mGameStatusBgImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    GameRecyclerListAdapter.GameViewHolder target = this.target;
    // target is read and then cleared before the fields are nulled, so calling unbind twice throws
    // instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainer = null;
    target.mGameLogo = null;
    target.mGameOb = null;
    target.mGameName = null;
    target.mGameDetail = null;
    target.mGameStatusImage = null;
    target.mGameStatusBgImage = null;
  }
}
