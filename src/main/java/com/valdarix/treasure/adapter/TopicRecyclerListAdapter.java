/*
 * Shows a row of selectable topic tabs from a list of Topic objects and tracks one selected
 * position, which starts at 0. onBindViewHolder colors each row by comparing its position with
 * mSelectPos. A tap moves mSelectPos, redraws all rows and reports the position to the item
 * listener. When the list has at most four topics, each row gets a fixed size computed by
 * setItemNum, which must run before binding for that size to be nonzero.
 */
package com.valdarix.treasure.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.valdarix.treasure.R;
import com.valdarix.treasure.intf.OnRecyclerViewItemClickListener;
import com.valdarix.treasure.model.Topic;

import java.util.ArrayList;

public class TopicRecyclerListAdapter extends RecyclerView.Adapter<TopicRecyclerListAdapter.TopicViewHolder> {
    private Context mContext;
    private ArrayList<Topic> mTopicItems;
    private int mSelectPos;
    /**
     * Set only by setItemNum when num is 4 or less; otherwise it stays 0, giving zero-sized rows
     * in short lists.
     */
    private int mImageWidth;
    private int mImageHeight;
    private OnRecyclerViewItemClickListener mOnRecyclerViewItemClickListener;
    public TopicRecyclerListAdapter(Context context, ArrayList<Topic> dataList) {
        mTopicItems = dataList;
        mContext = context;
        mSelectPos = 0;
    }

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
        this.mOnRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
    }

    @NonNull
    @Override
    public TopicViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shop_topic, parent, false);
        return new TopicViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final TopicViewHolder holder, int position) {
        // The threshold matches setItemNum, so in short lists every row has the same width and
        // together they fill the screen width minus 20dp.
        if (mTopicItems.size() <= 4) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(mImageWidth, mImageHeight);
            holder.mLayout.setLayoutParams(layoutParams);
        }
        final Topic topic = mTopicItems.get(position);
        holder.mTopicText.setText(topic.getTopic());
        // Both branches are needed because holders are recycled, and a holder last drawn as
        // selected must be reset.
        if (position == mSelectPos) {
            holder.setSelected(true);
        } else {
            holder.setSelected(false);
        }
        holder.mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection moves only when a listener is set; without one, taps change
                // nothing.
                if (mOnRecyclerViewItemClickListener != null) {
                    mSelectPos = holder.getLayoutPosition();
                    // Rebinding every row is how the old tab loses its highlight and the new one
                    // gains it.
                    notifyDataSetChanged();
                    mOnRecyclerViewItemClickListener.onRecyclerViewItemClick(v, holder.getLayoutPosition());
                }
            }
        });
    }

    public void setItemNum(int num) {
        if (num <= 4) {
            // For example, at density 3 on a 1080px-wide screen with num 4, the width is (1080 -
            // 60) / 4 = 255px and the height is 105px. num must not be 0, which would divide by
            // zero; values above 4 leave both sizes untouched.
            mImageWidth = (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(20)) / num;
            mImageHeight = SizeUtils.dp2px(35);
        }
    }

    @Override
    public int getItemCount() {
        return mTopicItems.size();
    }

    public class TopicViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_tv_topic)
        TextView mTopicText;
        @BindView(R.id.shop_topic_layout)
        LinearLayout mLayout;

        TopicViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void setSelected(boolean selected) {
            if (selected) {
                mTopicText.setTextColor(ContextCompat.getColor(mContext, R.color.shop_topic_text_color_selected));
                mTopicText.setBackgroundColor(ContextCompat.getColor(mContext, R.color.shop_topic_background_color_selected));
            } else {
                mTopicText.setTextColor(ContextCompat.getColor(mContext, R.color.shop_topic_text_color_unselected));
                mTopicText.setBackgroundColor(ContextCompat.getColor(mContext, R.color.shop_topic_background_color_unselected));
            }
        }
    }


}
