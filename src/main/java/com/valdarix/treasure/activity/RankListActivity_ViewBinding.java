/*
 * Assigns RankListActivity's sixteen bound view fields by finding each view by resource id, and
 * clears them again on unbind. The one-argument constructor searches the activity's decor view;
 * the two-argument one looks up and casts each view in the given view tree. unbind may run only
 * once, because it nulls the stored target first and throws on a second call.
 */
package com.valdarix.treasure.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdarix.treasure.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class RankListActivity_ViewBinding implements Unbinder {
  private RankListActivity target;

  public RankListActivity_ViewBinding(RankListActivity target) {
    // The decor view is the root of the whole window, so every id in the activity's content layout
    // can be found under it.
    this(target, target.getWindow().getDecorView());
  }

  public RankListActivity_ViewBinding(RankListActivity target, View source) {
    this.target = target;

    // The quoted field name is passed so that a missing view, or one of the wrong type, raises an
    // error naming the field that could not be bound.
    target.mBackImage = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mBackImage'", ImageView.class);
    target.mPerformanceRankText = Utils.findRequiredViewAsType(source, R.id.tv_performance_rank, "field 'mPerformanceRankText'", TextView.class);
    target.mRichRankText = Utils.findRequiredViewAsType(source, R.id.tv_rick_rank, "field 'mRichRankText'", TextView.class);
    target.mInviteRankText = Utils.findRequiredViewAsType(source, R.id.tv_invite_rank, "field 'mInviteRankText'", TextView.class);
    target.mDateText = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mDateText'", TextView.class);
    target.mDailyRankText = Utils.findRequiredViewAsType(source, R.id.tv_daily_rank, "field 'mDailyRankText'", TextView.class);
    target.mWeeklyRankText = Utils.findRequiredViewAsType(source, R.id.tv_weekly_rank, "field 'mWeeklyRankText'", TextView.class);
    target.mMonthlyRankText = Utils.findRequiredViewAsType(source, R.id.tv_monthly_rank, "field 'mMonthlyRankText'", TextView.class);
    target.mTotallyRankText = Utils.findRequiredViewAsType(source, R.id.tv_totally_rank, "field 'mTotallyRankText'", TextView.class);
    target.mUserImage = Utils.findRequiredViewAsType(source, R.id.iv_user, "field 'mUserImage'", CircleImageView.class);
    target.mNiceNameText = Utils.findRequiredViewAsType(source, R.id.tv_nice_name, "field 'mNiceNameText'", TextView.class);
    target.mDigsDescText = Utils.findRequiredViewAsType(source, R.id.tv_digs_desc, "field 'mDigsDescText'", TextView.class);
    target.mDigsTimeText = Utils.findRequiredViewAsType(source, R.id.tv_digs_time, "field 'mDigsTimeText'", TextView.class);
    target.mEncourageText = Utils.findRequiredViewAsType(source, R.id.tv_encourage_text, "field 'mEncourageText'", TextView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", RecyclerView.class);
    target.mRankName = Utils.findRequiredViewAsType(source, R.id.tv_rank_name, "field 'mRankName'", TextView.class);
  }

  @Override
  public void unbind() {
    RankListActivity target = this.target;
    // target is nulled before the fields are cleared, so a repeated unbind throws
    // IllegalStateException instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to its views once the bindings are
    // released.
    target.mBackImage = null;
    target.mPerformanceRankText = null;
    target.mRichRankText = null;
    target.mInviteRankText = null;
    target.mDateText = null;
    target.mDailyRankText = null;
    target.mWeeklyRankText = null;
    target.mMonthlyRankText = null;
    target.mTotallyRankText = null;
    target.mUserImage = null;
    target.mNiceNameText = null;
    target.mDigsDescText = null;
    target.mDigsTimeText = null;
    target.mEncourageText = null;
    target.mListView = null;
    target.mRankName = null;
  }
}
