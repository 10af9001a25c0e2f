/*
 * Lists DeliverItem entries as item_order rows showing a name, a time and an image.
 * onCreateViewHolder inflates the row into a DeliverItemHolder, and onBindViewHolder fills it from
 * the item at that position in the list given to the constructor.
 */
package com.valdarix.treasure.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.valdarix.treasure.R;
import com.valdarix.treasure.model.DeliverItem;

import java.util.ArrayList;

public class DeliverAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<DeliverItem> mItemList;

    private Context mContext;

    public DeliverAdapter(Context context,ArrayList<DeliverItem> itemList){
        mContext = context;
        this.mItemList = itemList;
        // Changes ToastUtils' default maker, so toasts shown through it anywhere in the app have a
        // dark gray background once this adapter has been built.
        ToastUtils.getDefaultMaker().setBgColor(Color.DKGRAY);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DeliverItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DeliverItemHolder deliverItemHolder = (DeliverItemHolder)holder;

        DeliverItem item = mItemList.get(position);


        deliverItemHolder.name.setText(item.getName());

        // Shows the getTime value unchanged, after a fixed label.
        deliverItemHolder.time.setText("获取时间: "+item.getTime());
        
        // Only URLs that contain ".jpg" or ".png" anywhere are handed to Glide. Any other value
        // shows default_image, which also replaces the previous picture in a reused row.
        if(item.getImageUrl().contains(".jpg") || item.getImageUrl().contains(".png")){
            Glide.with(mContext).load(item.getImageUrl()).into(deliverItemHolder.image);
        }else{
            deliverItemHolder.image.setImageResource(R.mipmap.default_image);
        }

    }

    @Override
    public int getItemCount() {
        return mItemList.size();
    }

    public class DeliverItemHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.item_iv_order_image)
        ImageView image;

        @BindView(R.id.item_tv_order_name)
        TextView name;

        @BindView(R.id.item_tv_order_time)
        TextView time;

        public DeliverItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }

    }
}
