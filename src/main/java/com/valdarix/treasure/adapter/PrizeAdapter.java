/*
 * Shows prizes as square images with names in rows of four and passes taps to an optional
 * listener. The image size is worked out once in the constructor from the screen width. Each bind
 * sets the name, loads the image with Glide, applies the size, and attaches a click handler that
 * reports the row's current layout position. Holder fields are filled through ButterKnife.
 */
package com.valdarix.treasure.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.valdarix.treasure.R;
import com.valdarix.treasure.intf.OnRecyclerViewItemClickListener;
import com.valdarix.treasure.model.PrizeInfo;

import java.util.ArrayList;

public class PrizeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<PrizeInfo> mItemList;
    private OnRecyclerViewItemClickListener mOnClickListener;
    private int mImageWidth, mImageHeight;
    private Context mContext;

    public PrizeAdapter(Context context, ArrayList<PrizeInfo> itemList) {
        mContext = context;
        mItemList = itemList;
        // Four columns with 96dp taken off for margins and gaps. For example, a 1080px screen at
        // density 3 gives (1080 - 288) / 4 = 198px per side.
        mImageWidth = (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(96)) / 4;
        mImageHeight = mImageWidth;
    }

    public void setOnClickListener(OnRecyclerViewItemClickListener listener) {
        mOnClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PrizeInfoHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_prize, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final PrizeInfoHolder itemHolder = (PrizeInfoHolder) holder;
        PrizeInfo item = mItemList.get(position);
        itemHolder.name.setText(item.getName());
        // The image address is passed to Glide exactly as stored, with no prefix added.
        Glide.with(mContext).load(item.getImg()).into(itemHolder.image);

        //设置图片的宽高
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(mImageWidth, mImageHeight);
        // The size is applied again on every bind, so reused holders all get the same square
        // image.
        itemHolder.image.setLayoutParams(lp);
        itemHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, taps on the container do nothing.
                if (mOnClickListener != null) {
                    // The position is read when the tap happens rather than kept from bind time.
                    int position = itemHolder.getLayoutPosition();
                    mOnClickListener.onRecyclerViewItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count comes from the list given to the constructor, which is stored by reference.
        return mItemList.size();
    }

    public class PrizeInfoHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.container)
        LinearLayout container;
        @BindView(R.id.item_iv_prize)
        ImageView image;
        @BindView(R.id.item_tv_name)
        TextView name;

        public PrizeInfoHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
