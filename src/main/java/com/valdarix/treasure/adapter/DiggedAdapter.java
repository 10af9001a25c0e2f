/*
 * Shows DiggedItem entries as selectable rows and reports the current selection with its total
 * price. onBindViewHolder fills a DiggedItemHolder from an item's goods info and log time, and
 * wires its check box. Each check change updates the item's selected flag, scans the whole list
 * again, and passes the selected items and their summed exchangePrice to the
 * OnDiggedItemSelectedListener. Clicks on the container go separately to the
 * OnRecyclerViewItemClickListener, with the layout position. Selection is kept on the items
 * themselves, so it survives scrolling and holder reuse.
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
import com.valdarix.treasure.intf.OnDiggedItemSelectedListener;
import com.valdarix.treasure.intf.OnRecyclerViewItemClickListener;
import com.valdarix.treasure.model.DiggedItem;

import java.util.ArrayList;

public class DiggedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;

    /**
     * The selected flag on each item in this list is the only record of the selection: binds read
     * it and check changes write it.
     */
    private ArrayList<DiggedItem> mDiggedItemList;

    private OnRecyclerViewItemClickListener mOnClickListener;

    /**
     * Called on every check change without a null check, so it must be set before the user can
     * toggle a row.
     */
    private OnDiggedItemSelectedListener mItemSelectedListener;

    public DiggedAdapter(Context context,ArrayList<DiggedItem> itemList){
        this.mContext = context;
        this.mDiggedItemList = itemList;
    }

    public void setOnClickListener(OnRecyclerViewItemClickListener listener){
        this.mOnClickListener = listener;
    }


    public void setOnItemSelectedListener(OnDiggedItemSelectedListener listener){
        this.mItemSelectedListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DiggedItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mine_digged,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        DiggedItemHolder itemHolder = (DiggedItemHolder)holder;

        DiggedItem item = mDiggedItemList.get(position);

        String orderImageUrl = item.getGoodsInfo().thumb;

        // Only thumbnails whose URL contains ".jpg" or ".png" go to Glide. Otherwise default_image
        // is shown, which also clears the old picture in a reused row.
        if(orderImageUrl.contains(".jpg") || orderImageUrl.contains(".png")){
            Glide.with(mContext).load(orderImageUrl).into(itemHolder.orderImage);
        }else{
            itemHolder.orderImage.setImageResource(R.mipmap.default_image);
        }

        itemHolder.nameText.setText(item.getGoodsInfo().name);

        itemHolder.getTimeText.setText(item.getLogTime());

        // exchangePrice is shown with an "ml" suffix; for example, 120 appears as "120ml".
        itemHolder.priceText.setText(item.getGoodsInfo().exchangePrice+"ml");

        // detach the recycled holder's old listener so setChecked doesn't update the previous item
        itemHolder.selectCheckBox.setOnCheckedChangeListener(null);

        itemHolder.selectCheckBox.setChecked(item.isSelected());

        // On each change the loop sums exchangePrice over every selected item, not only this one.
        // For example, with items priced 120, 80 and 50 and the first two selected, the listener
        // gets a two-item list and 200. If nothing is selected it gets an empty list and 0.
        itemHolder.selectCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Writes the flag before the scan below, so the list and sum already include this
                // change.
                mDiggedItemList.get(position).setSelected(isChecked);
                ArrayList<DiggedItem> itemList = new ArrayList<>();
                int summaryPrice = 0;
                for(int i=0;i<mDiggedItemList.size();i++){
                    if(mDiggedItemList.get(i).isSelected()){
                        itemList.add(mDiggedItemList.get(i));
                        summaryPrice += mDiggedItemList.get(i).getGoodsInfo().exchangePrice;
                    }
                }
                mItemSelectedListener.onItemSelected(itemList,summaryPrice);
            }
        });

        // The position is read when the click happens, so it matches the row's current place in
        // the layout.
        itemHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnClickListener!=null){
                    mOnClickListener.onRecyclerViewItemClick(v,itemHolder.getLayoutPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDiggedItemList.size();
    }

    public class DiggedItemHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.item_cb_select)
        AppCompatCheckBox selectCheckBox;

        @BindView(R.id.item_iv_order)
        ImageView orderImage;

        @BindView(R.id.item_tv_name)
        TextView nameText;

        @BindView(R.id.item_tv_get_time)
        TextView getTimeText;

        @BindView(R.id.item_tv_available_value)
        TextView priceText;

        @BindView(R.id.item_order_layout)
        LinearLayout container;

        public DiggedItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }


    }
}
