/*
 * Lists charge records in a RecyclerView, and each row shows a description, a time and an amount.
 * The amount's text colour follows its sign, and the amount gets a unit suffix. The adapter reads
 * the caller's list on every bind and count, so changes to that list need a notify call.
 */
package com.valdarix.treasure.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valdarix.treasure.R;
import com.valdarix.treasure.model.ChargeItem;

import java.util.ArrayList;

public class ChargeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private ArrayList<ChargeItem> mItemList;

    public ChargeAdapter(Context context, ArrayList<ChargeItem> list) {
        mContext = context;
        mItemList = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ChargeItemHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_charge, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ChargeItemHolder itemHolder = (ChargeItemHolder) holder;
        final ChargeItem chargeItem = mItemList.get(position);
        itemHolder.desc.setText(chargeItem.getDesc());
        // Concatenating with "" turns whatever getTime returns into text, so setText receives a
        // string rather than a resource id.
        itemHolder.time.setText("" + chargeItem.getTime());
        // The colour comes from the sign in the text, e.g. "+10" uses charge_color_1 and "-5" uses
        // charge_color_2; a number without a sign takes the description's colour.
        if (chargeItem.getNum().contains("+")) {
            itemHolder.number.setTextColor(ContextCompat.getColor(mContext, R.color.charge_color_1));
        } else if (chargeItem.getNum().contains("-")) {
            itemHolder.number.setTextColor(ContextCompat.getColor(mContext, R.color.charge_color_2));
        } else {
            // Reusing desc's colours also resets a recycled row that last showed a signed amount.
            itemHolder.number.setTextColor(itemHolder.desc.getTextColors());
        }
        // For example, "+10" is shown as "+10枚"; the suffix is added after the sign test, so it
        // never affects the colour.
        itemHolder.number.setText(chargeItem.getNum() + "枚");
    }

    @Override
    public int getItemCount() {
        return mItemList.size();
    }

    /**
     * Inner holder for item_charge rows whose fields ButterKnife.bind fills.
     */
    public class ChargeItemHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_tv_desc)
        TextView desc;
        @BindView(R.id.item_tv_time)
        TextView time;
        @BindView(R.id.item_tv_number)
        TextView number;

        public ChargeItemHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
