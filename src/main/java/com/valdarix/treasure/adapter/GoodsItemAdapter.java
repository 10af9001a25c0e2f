/*
 * Shows goods in a list of square image cards, each with a name and a price, and reports taps to
 * an optional listener. The constructor works out the image size once from the screen width. Each
 * bind builds the image address from a shared prefix and the item's first thumbnail, loads it with
 * Glide or falls back to a default picture, and attaches a click handler. The holder's fields are
 * filled by ButterKnife through the generated view binding.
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
import com.valdarix.treasure.model.GoodsItem;

import java.util.ArrayList;

/**
 * 描述：商品信息
 * <p/>
 */

public class GoodsItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The caller's list is stored as is, not copied, so changes to it must be followed by the
     * usual notify calls.
     */
    private ArrayList<GoodsItem> mGoodsItemList;
    private OnRecyclerViewItemClickListener mOnClickListener;
    private int mImageWidth, mImageHeight;
    private Context mContext;
    /**
     * Prefix for every thumbnail path, taken from the "treasure.upload" system property when set,
     * otherwise a built-in host, followed by the upload folder.
     */
    private static final String URL_HEAD = System.getProperty("treasure.upload", "https://www.goods-store.example") + "/data/upload/";

    public GoodsItemAdapter(Context context, ArrayList<GoodsItem> itemList) {
        mContext = context;
        mGoodsItemList = itemList;
        // Two columns with 30dp taken off for spacing. For example, a 1080px-wide screen at
        // density 3 gives (1080 - 90) / 2 = 495px, used for both sides.
        mImageWidth = (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(30)) / 2;
        mImageHeight = mImageWidth;
    }

    public void setOnClickListener(OnRecyclerViewItemClickListener listener) {
        mOnClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GoodsItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goods, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final GoodsItemHolder itemHolder = (GoodsItemHolder) holder;
        GoodsItem item = mGoodsItemList.get(position);
        // Only the first thumbnail is used, so every item needs a non-empty thumb list or get(0)
        // throws.
        String image = URL_HEAD + item.getThumb().get(0);
        itemHolder.mDescText.setText(item.getName());
        itemHolder.mPriceText.setText(item.getPrice() + "");
        // The extension is matched anywhere in the address, so a path such as "a.jpg.txt" still
        // goes to Glide. Any other address shows the bundled default image.
        if (image.contains(".jpg") || image.contains(".png")) {
            Glide.with(mContext).load(image).into(itemHolder.mGoodsImage);
        } else {
            itemHolder.mGoodsImage.setImageResource(R.mipmap.default_image);
        }

        //设置图片的宽高
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(mImageWidth, mImageHeight);
        // New layout params are set on every bind so that each recycled row gets the same square
        // size.
        itemHolder.mGoodsImage.setLayoutParams(lp);
        itemHolder.mContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps are ignored until a listener has been set.
                if (mOnClickListener != null) {
                    // The position is read when the tap happens, not captured at bind time, so it
                    // stays correct after items move.
                    int position = itemHolder.getLayoutPosition();
                    mOnClickListener.onRecyclerViewItemClick(view, position);
                }
            }
        });

    }


    @Override
    public int getItemCount() {
        return mGoodsItemList.size();
    }

    public class GoodsItemHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_goods_layout)
        LinearLayout mContainer;
        @BindView(R.id.item_iv_goods)
        ImageView mGoodsImage;
        @BindView(R.id.item_tv_desc)
        TextView mDescText;
        @BindView(R.id.item_tv_price)
        TextView mPriceText;

        public GoodsItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
