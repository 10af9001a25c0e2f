/*
 * Presents recharge packages from a list of RechargeItem as fixed-size cards showing diamond count
 * and price. When a package has a nonzero extra, the card also shows a promotion block with the
 * struck-through original count and the extra count. Card size is computed once in the
 * constructor: half the screen width less 30dp, by a fixed 100dp height. Taps on a card go to an
 * optional listener with the holder's layout position as read at tap time.
 */
package com.valdarix.treasure.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.valdarix.treasure.R;
import com.valdarix.treasure.intf.OnRecyclerViewItemClickListener;
import com.valdarix.treasure.model.RechargeItem;

import java.util.ArrayList;

public class RechargeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private ArrayList<RechargeItem> mItemList;
    private int mImageWidth;
    private int mImageHeight;
    private OnRecyclerViewItemClickListener mOnClickListener;

    public RechargeAdapter(Context context, ArrayList<RechargeItem> itemList) {
        mContext = context;
        mItemList = itemList;
        // Example: on a 1080px-wide screen at density 3, 30dp is 90px, giving (1080 - 90) / 2 =
        // 495px. Integer division drops an odd pixel. The width is computed only once, so a later
        // change in screen width does not resize the cards.
        mImageWidth = (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(30)) / 2;
        // The height is fixed at 100dp whatever the screen size.
        mImageHeight = SizeUtils.dp2px(100);
    }

    public void setOnClickListener(OnRecyclerViewItemClickListener listener) {
        mOnClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recharge,
                parent,
                false);
        return new RechargeAdapter.RechargeItemHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final RechargeItemHolder itemHolder = (RechargeItemHolder) holder;
        RechargeItem item = mItemList.get(position);

        // Concatenating with "" makes setText receive a String instead of a bare number.
        itemHolder.balance.setText("" + item.getDiamondNum());
        itemHolder.price.setText("" + item.getMoneyNum());

        // A zero extra hides the whole promotion block, and GONE also frees its space. Both
        // branches set visibility, because a recycled holder may have shown the block before.
        if (item.getDiamondNumExtra() == 0) {
            itemHolder.promotionLayout.setVisibility(View.GONE);
        } else {
            itemHolder.promotionLayout.setVisibility(View.VISIBLE);
            itemHolder.diamondNumOrigin.setText(" " + item.getDiamondNumOrigin() + " ");
            // setFlags replaces all the paint's flags, so anti-aliasing is passed again alongside
            // strike-through; without it the count would render without anti-aliasing.
            itemHolder.diamondNumOrigin.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            itemHolder.diamondNumExtra.setText("+ " + item.getDiamondNumExtra());
        }

        // New params on every bind force the computed size, overriding any width and height from
        // item_recharge, and carry no margins.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mImageWidth, mImageHeight);
        itemHolder.container.setLayoutParams(params);

        // The click handler is rebound on each bind and reads mOnClickListener when tapped, so
        // setting the listener later still takes effect.
        itemHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickListener != null) {
                    // Read when tapped rather than at bind time, so the position stays correct
                    // after rows move without a rebind.
                    int pos = itemHolder.getLayoutPosition();
                    mOnClickListener.onRecyclerViewItemClick(v, pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mItemList.size();
    }

    public class RechargeItemHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.layout_container)
        LinearLayout container;

        @BindView(R.id.item_tv_balance)
        TextView balance;

        @BindView(R.id.item_tv_price)
        TextView price;


        @BindView(R.id.tv_promotion_price)
        TextView diamondNumOrigin;

        @BindView(R.id.tv_disparity)
        TextView diamondNumExtra;

        @BindView(R.id.promotion_layout)
        RelativeLayout promotionLayout;

        public RechargeItemHolder(@NonNull View itemView) {
            super(itemView);
            // Fills the @BindView fields from the inflated card; a missing id or wrong view class
            // throws here.
            ButterKnife.bind(this, itemView);
        }
    }
}
