/*
 * Shows a history of oil records, each with a name, a time and an amount followed by "ml". The
 * amount is coloured by the sign found in its text. Holders are inflated from the record layout
 * and filled through ButterKnife. No click handling is attached.
 */
package com.valdarix.treasure.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valdarix.treasure.R;
import com.valdarix.treasure.model.OilRecord;

import java.util.ArrayList;

public class OilHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<OilRecord> mItemList;
    private Context mContext;

    public OilHistoryAdapter(Context context, ArrayList<OilRecord> itemList) {
        mContext = context;
        // The list is kept by reference; edits to it need the usual notify calls to show up.
        mItemList = itemList;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OilHistoryItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_oil_record, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        OilHistoryItemHolder itemHolder = (OilHistoryItemHolder) holder;
        OilRecord item = mItemList.get(position);
        itemHolder.nameText.setText(item.getName());
        itemHolder.timeText.setText(item.getLogTime());
        // The price text is shown unchanged with "ml" appended, so "+50" is shown as "+50ml" and
        // "-20" as "-20ml".
        itemHolder.oilText.setText(item.getPrice() + "ml");
        // "+" is tested first, so a value containing both signs takes price_add; one without a sign
        // takes the name's colour. The price must be non-null.
        if (item.getPrice().contains("+")) {
            itemHolder.oilText.setTextColor(ContextCompat.getColor(mContext, R.color.price_add));
        } else if (item.getPrice().contains("-")) {
            itemHolder.oilText.setTextColor(ContextCompat.getColor(mContext, R.color.price_min));
        } else {
            // Copying the name's colours resets a reused holder that last showed a signed amount
            // in green or red.
            itemHolder.oilText.setTextColor(itemHolder.nameText.getTextColors());
        }
    }

    @Override
    public int getItemCount() {
        // The count is the size of the list given to the constructor.
        return mItemList.size();
    }

    public class OilHistoryItemHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_tv_name)
        TextView nameText;
        @BindView(R.id.item_tv_time)
        TextView timeText;
        @BindView(R.id.item_tv_oil)
        TextView oilText;

        public OilHistoryItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
