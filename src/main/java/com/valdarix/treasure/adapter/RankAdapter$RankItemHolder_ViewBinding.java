/*
 * Binds the views of one RankAdapter row from the row root: rank medal and number, circular
 * avatar, name, description and reward. It sets them all back to null on unbind. Construction
 * throws on any missing id or mismatched view class, and a second unbind throws because the target
 * is already cleared.
 */
package com.valdarix.treasure.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdarix.treasure.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class RankAdapter$RankItemHolder_ViewBinding implements Unbinder {
  private RankAdapter.RankItemHolder target;

  public RankAdapter$RankItemHolder_ViewBinding(RankAdapter.RankItemHolder target, View source) {
    this.target = target;

    target.rankImage = Utils.findRequiredViewAsType(source, R.id.item_iv_rank, "field 'rankImage'", ImageView.class);
    target.rankText = Utils.findRequiredViewAsType(source, R.id.item_tv_rank, "field 'rankText'", TextView.class);
    // Requested as CircleImageView, so the view at item_iv_user must be that class or construction
    // throws.
    target.userImage = Utils.findRequiredViewAsType(source, R.id.item_iv_user, "field 'userImage'", CircleImageView.class);
    target.userText = Utils.findRequiredViewAsType(source, R.id.item_tv_user, "field 'userText'", TextView.class);
    target.desc = Utils.findRequiredViewAsType(source, R.id.item_tv_desc, "field 'desc'", TextView.class);
    target.reward = Utils.findRequiredViewAsType(source, R.id.item_tv_reward, "field 'reward'", TextView.class);
  }

  @Override
  public void unbind() {
    RankAdapter.RankItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first is what makes repeated unbind calls fail the check above.
    this.target = null;

    target.rankImage = null;
    target.rankText = null;
    target.userImage = null;
    target.userText = null;
    target.desc = null;
    target.reward = null;
  }
}
