/*
 * Lists PropsCardItem entries in a RecyclerView with the item_props_card_used row layout, showing
 * each item's name and deadline text. It exposes no click handling, so rows are display-only.
 * Holders bind their views through ButterKnife on creation, and binding reads the list at the
 * given position.
 */
package com.valdarix.treasure.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valdarix.treasure.R;
import com.valdarix.treasure.model.PropsCardItem;

import java.util.ArrayList;

public class PropsCardUsedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * Kept by reference, so the caller owns it. Binding and getItemCount read it directly and
     * expect its size to match what the RecyclerView was last notified of.
     */
    private ArrayList<PropsCardItem> mItemList;

    public PropsCardUsedAdapter(Context context, ArrayList<PropsCardItem> itemList) {
        mContext = context;
        mItemList = itemList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_props_card_used,
                parent,
                false);
        return new PropsCardUsedAdapter.PropsCardItemHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because this adapter creates no other holder type.
        PropsCardItemHolder itemHolder = (PropsCardItemHolder) holder;
        PropsCardItem item = mItemList.get(position);

        itemHolder.nameText.setText(item.getName());
        // Only name and deadline change per bind; the icon is left as the layout sets it.
        itemHolder.validTimeText.setText(item.getDeadTimeDate());
    }

    @Override
    public int getItemCount() {
        return mItemList.size();
    }

    public class PropsCardItemHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_iv_icon)
        ImageView imageView;

        @BindView(R.id.item_tv_props_card_name)
        TextView nameText;

        @BindView(R.id.item_tv_valid_time)
        TextView validTimeText;

        public PropsCardItemHolder(@NonNull View itemView) {
            super(itemView);
            // Must follow super; fills the view fields from itemView or throws on a missing id.
            ButterKnife.bind(this, itemView);
        }
    }
}
