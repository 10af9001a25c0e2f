/*
 * Shows a list of PropsCardItem entries in a RecyclerView using the item_props_card_expired row
 * layout, filling only the name and deadline text. Unlike PropsCardAdapter it has no click
 * listener, so its rows only display data. Each holder gets its views through ButterKnife when
 * created, and each bind reads the item at the bound position.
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

public class PropsCardExpiredAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * Stored as given, not copied. Its size is what getItemCount reports, so changes to it must be
     * announced to the RecyclerView before the next layout.
     */
    private ArrayList<PropsCardItem> mItemList;

    public PropsCardExpiredAdapter(Context context, ArrayList<PropsCardItem> itemList) {
        mContext = context;
        mItemList = itemList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_props_card_expired,
                parent,
                false);
        return new PropsCardExpiredAdapter.PropsCardItemHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only this holder type.
        PropsCardItemHolder itemHolder = (PropsCardItemHolder) holder;
        PropsCardItem item = mItemList.get(position);

        // Only the text views are refreshed per bind; the icon keeps whatever the row layout
        // defines.
        itemHolder.nameText.setText(item.getName());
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
            // Fills the three @BindView fields from the inflated row and throws if any id is
            // missing.
            ButterKnife.bind(this, itemView);
        }
    }
}
