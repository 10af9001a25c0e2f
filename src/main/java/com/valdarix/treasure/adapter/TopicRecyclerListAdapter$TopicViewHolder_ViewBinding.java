/*
 * Connects the topic text and the clickable layout of a TopicRecyclerListAdapter.TopicViewHolder
 * to views in an inflated topic row, and clears both again on unbind.
 */
package com.valdarix.treasure.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdarix.treasure.R;

public class TopicRecyclerListAdapter$TopicViewHolder_ViewBinding implements Unbinder {
  private TopicRecyclerListAdapter.TopicViewHolder target;

  public TopicRecyclerListAdapter$TopicViewHolder_ViewBinding(
      TopicRecyclerListAdapter.TopicViewHolder target, View source) {
    this.target = target;

    // Throws an exception naming the field if either id is missing or the view has another type.
    target.mTopicText = Utils.findRequiredViewAsType(source, R.id.item_tv_topic, "field 'mTopicText'", TextView.class);
    target.mLayout = Utils.findRequiredViewAsType(source, R.id.shop_topic_layout, "field 'mLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    TopicRecyclerListAdapter.TopicViewHolder target = this.target;
    // A second unbind throws here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopicText = null;
    target.mLayout = null;
  }
}
