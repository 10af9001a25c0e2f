/*
 * Lists notices by title and date, greying out the ones already read, and passes row taps to an
 * optional listener. Rows are inflated from the notice layout, and their views are filled by
 * ButterKnife. Each bind picks the text colours from the read flag, sets the texts, and attaches a
 * click handler that reports the row's current layout position.
 */
package com.valdarix.treasure.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ToastUtils;
import com.valdarix.treasure.R;
import com.valdarix.treasure.intf.OnRecyclerViewItemClickListener;
import com.valdarix.treasure.model.NoticeInfo;

import java.util.ArrayList;

public class NoticeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private Context mContext;
    private ArrayList<NoticeInfo> mItemList;
    private OnRecyclerViewItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public NoticeAdapter(Context context, ArrayList<NoticeInfo> itemList) {
        mContext = context;
        mItemList = itemList;
        // This changes the default toast background for every toast that goes through ToastUtils,
        // not just this list, each time an adapter is created.
        ToastUtils.getDefaultMaker().setBgColor(Color.DKGRAY);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NoticeItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notice, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final NoticeItemHolder itemHolder = (NoticeItemHolder) holder;
        NoticeInfo info = mItemList.get(position);
        // Only the exact string "1" counts as read; any other value, such as "0" or "", is shown
        // as unread. The flag must not be null. Both branches set both colours because holders are
        // reused and would otherwise keep the previous row's colour.
        if (info.getReadStatus().equals("1")) {
            itemHolder.mNoticeTitle.setTextColor(Color.parseColor("#999999"));
            itemHolder.mNoticeDate.setTextColor(Color.parseColor("#999999"));
        } else {
            itemHolder.mNoticeTitle.setTextColor(Color.parseColor("#333333"));
            itemHolder.mNoticeDate.setTextColor(Color.parseColor("#333333"));
        }
        itemHolder.mNoticeTitle.setText(info.getTitle());
        itemHolder.mNoticeDate.setText(info.getMakeTime());
        itemHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // The position is looked up at tap time, so it matches the row even after
                    // items are inserted or removed.
                    mOnItemClickListener.onRecyclerViewItemClick(v, itemHolder.getLayoutPosition());
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // The count comes straight from the list passed to the constructor, which is kept by
        // reference.
        return mItemList.size();
    }

    public class NoticeItemHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_title)
        TextView mNoticeTitle;
        @BindView(R.id.item_tv_date)
        TextView mNoticeDate;
        @BindView(R.id.item_layout)
        RelativeLayout itemLayout;

        public NoticeItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
