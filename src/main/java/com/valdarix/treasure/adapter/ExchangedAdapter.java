/*
 * Shows a list of exchanged items, with each row holding a thumbnail, a name, an exchange time and
 * a selection check box. onCreateViewHolder inflates the row layout, and onBindViewHolder fills
 * the row from the item at that position and sets two listeners. Toggling the box stores the flag
 * on the item and sends the whole selected subset to the selection listener. Tapping the row sends
 * its position to the click listener. Selection lives on the items in the shared list, so it
 * survives view recycling.
 */
package com.valdarix.treasure.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.valdarix.treasure.R;
import com.valdarix.treasure.intf.OnExchangedItemSelectedListener;
import com.valdarix.treasure.intf.OnRecyclerViewItemClickListener;
import com.valdarix.treasure.model.ExchangedItem;

import java.util.ArrayList;

public class ExchangedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private ArrayList<ExchangedItem> mExchangedItemList;
    private OnRecyclerViewItemClickListener mOnClickListener;
    private OnExchangedItemSelectedListener mOnItemSelectedListener;

    public ExchangedAdapter(Context context, ArrayList<ExchangedItem> itemList) {
        this.mContext = context;
        // The caller's list object itself is kept, so selection flags written here are visible to
        // the caller, and later changes to the list show once the caller notifies the adapter.
        this.mExchangedItemList = itemList;
    }

    public void setOnClickListener(OnRecyclerViewItemClickListener listener) {
        mOnClickListener = listener;
    }

    public void setOnItemSelectedListener(OnExchangedItemSelectedListener listener) {
        mOnItemSelectedListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new ExchangedItemHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_mine_exchanged, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        final ExchangedItemHolder itemHolder = (ExchangedItemHolder) holder;
        ExchangedItem item = mExchangedItemList.get(position);
        String imageUrl = item.getInfo().getThumb();
        // Only thumbnail URLs that contain ".jpg" or ".png" are loaded, and both branches do the
        // same load. Any other URL, for example one ending in ".gif", shows the default image
        // instead.
        if (imageUrl.contains(".jpg")) {
            Glide.with(mContext).load(imageUrl).into(itemHolder.imageView);
        } else if (imageUrl.contains(".png")) {
            Glide.with(mContext).load(imageUrl).into(itemHolder.imageView);
        } else {
            // Setting the image here also replaces whatever picture the recycled holder showed for
            // its previous item.
            itemHolder.imageView.setImageResource(R.mipmap.default_image);
        }
        itemHolder.nameText.setText(item.getInfo().getName());

        itemHolder.exchangedTime.setText(item.getLogTime());

        // drop the recycled holder's listener so setChecked does not update the previous item
        itemHolder.selectCheckBox.setOnCheckedChangeListener(null);
        itemHolder.selectCheckBox.setChecked(item.isSelected());

        // The listener captures the position from this bind and flips the flag on the item at that
        // index.
        itemHolder.selectCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mExchangedItemList.get(position).setSelected(isChecked);

                // The selected list is rebuilt from scratch by scanning every item, so the
                // listener always gets the complete current selection in list order. An empty list
                // means nothing is selected.
                ArrayList<ExchangedItem> selectedList = new ArrayList<>();

                for (int i = 0; i < mExchangedItemList.size(); i++) {
                    if (mExchangedItemList.get(i).isSelected()) {
                        selectedList.add(mExchangedItemList.get(i));
                    }
                }
                // setOnItemSelectedListener must be called before the user can toggle a box.
                mOnItemSelectedListener.onItemSelected(selectedList);
            }
        });

        itemHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickListener != null) {
                    // The click reports the holder's current layout position rather than the
                    // position captured at bind time.
                    mOnClickListener.onRecyclerViewItemClick(v, itemHolder.getLayoutPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mExchangedItemList.size();
    }

    /**
     * The row views come from item_mine_exchanged, and the matching binding class fills these
     * package-private fields when ButterKnife.bind runs in the constructor.
     */
    public class ExchangedItemHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_layout)
        LinearLayout container;
        @BindView(R.id.item_cb_select)
        AppCompatCheckBox selectCheckBox;
        @BindView(R.id.item_image)
        ImageView imageView;
        @BindView(R.id.item_tv_name)
        TextView nameText;
        @BindView(R.id.item_tv_exchange_time)
        TextView exchangedTime;

        public ExchangedItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
