/*
 * Feeds a list of PropsCardItem into a RecyclerView: it inflates item_props_card rows and shows
 * each item's name and deadline text. Each row's holder has ButterKnife fill its view fields when
 * it is created, and onBindViewHolder reads the item at the bound position from the list. Taps on
 * a row's use-now image go to an optional listener set through setOnItemClickListener. The
 * listener receives the holder's layout position as read at tap time.
 */
package com.valdarix.treasure.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valdarix.treasure.R;
import com.valdarix.treasure.intf.OnRecyclerViewItemClickListener;
import com.valdarix.treasure.model.PropsCardItem;

import java.util.ArrayList;

public class PropsCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * Held by reference as passed in, so getItemCount and binding see later changes to the
     * caller's list directly.
     */
    private ArrayList<PropsCardItem> mItemList;
    private OnRecyclerViewItemClickListener mListener;

    public PropsCardAdapter(Context context, ArrayList<PropsCardItem> itemList) {
        mContext = context;
        mItemList = itemList;
    }

    /**
     * Can be set before or after rows are bound, because each click handler reads mListener when
     * tapped. While it is null, taps do nothing.
     */
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_props_card,
                parent,
                false);
        return new PropsCardAdapter.PropsCardItemHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The cast holds because onCreateViewHolder only ever creates this holder type.
        final PropsCardItemHolder itemHolder = (PropsCardItemHolder) holder;
        PropsCardItem item = mItemList.get(position);

        itemHolder.nameText.setText(item.getName());
        itemHolder.validTimeText.setText(item.getDeadTimeDate());

        // A fresh listener replaces the previous one on every bind. A recycled holder therefore
        // reports taps through the current adapter state.
        itemHolder.useNowImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The position is read at tap time instead of using the bind-time parameter,
                    // so it reflects rows that moved without a rebind.
                    int position = itemHolder.getLayoutPosition();
                    mListener.onRecyclerViewItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mItemList.size();
    }

    public class PropsCardItemHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.container)
        CardView container;

        @BindView(R.id.item_iv_icon)
        ImageView imageView;

        @BindView(R.id.item_tv_props_card_name)
        TextView nameText;

        @BindView(R.id.item_tv_valid_time)
        TextView validTimeText;

        @BindView(R.id.item_iv_use_now)
        ImageView useNowImage;


        public PropsCardItemHolder(@NonNull View itemView) {
            super(itemView);
            // Runs after super so the holder is attached to itemView. It fills the @BindView
            // fields and throws if any required id is missing from the row layout.
            ButterKnife.bind(this, itemView);
        }
    }
}
