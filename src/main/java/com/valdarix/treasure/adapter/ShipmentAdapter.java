/*
 * Shows a list of ShipmentItem orders in a RecyclerView, one item_shipments row each, and lets the
 * user confirm an order from its row. onBindViewHolder fills each row's image and texts and wires
 * two clicks. A row click goes to the item listener with its position. A confirm click shows the
 * shared progress dialog, sends the token and order id to Api.confirmOrder and, on success,
 * messages mUiHandler, which notifies the confirm listener and redraws every row.
 */
package com.valdarix.treasure.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.valdarix.treasure.R;
import com.valdarix.treasure.common.Api;
import com.valdarix.treasure.intf.OnOrderConfirmListener;
import com.valdarix.treasure.intf.OnRecyclerViewItemClickListener;
import com.valdarix.treasure.intf.OnRequestDataListener;
import com.valdarix.treasure.model.ShipmentItem;

import java.util.ArrayList;

public class ShipmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private ArrayList<ShipmentItem> mItemList;
    /**
     * Compared with 3 in onBindViewHolder; only that value makes the confirm button visible.
     */
    private int mStatus;
    private OnRecyclerViewItemClickListener mOnClickListener;
    private OnOrderConfirmListener mConfirmListener;
    /**
     * One dialog shared by all rows, shown while a confirm request runs and dismissed in both
     * result callbacks.
     */
    private ProgressDialog mProgressDialog;
    public ShipmentAdapter(Context context, ArrayList<ShipmentItem> itemList,int status) {
        mContext = context;
        mItemList = itemList;
        mStatus = status;
        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setMessage("数据加载中...");
    }
    public void setOnClickListener(OnRecyclerViewItemClickListener l) {
        this.mOnClickListener = l;
    }
    public void setOnConfirmListener(OnOrderConfirmListener l) {
        mConfirmListener = l;
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shipments, parent, false);
        return new ShipmentItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ShipmentItemHolder itemHolder = (ShipmentItemHolder) holder;
        final ShipmentItem shipmentItem = mItemList.get(position);
        String thumb = shipmentItem.getGoodsInfo().getThumb();
        // Only thumb strings containing .png or .jpg are loaded through Glide; anything else shows
        // default_image. For example, "a/b.jpg" loads through Glide and "a/b.gif" falls back.
        if (thumb.contains(".png") || thumb.contains(".jpg")) {
            Glide.with(mContext)
                    .load(thumb)
                    .into(itemHolder.mImage);
        } else {
            itemHolder.mImage.setImageResource(R.mipmap.default_image);
        }
        itemHolder.mOrderNumberText.setText("订单编号: "+shipmentItem.getOrderNumber());
        itemHolder.mNameText.setText(shipmentItem.getGoodsInfo().getName());
        itemHolder.mOrderTimeText.setText("下单时间: "+shipmentItem.getApplyTime());
        itemHolder.mExpressPrice.setText("实付快递: ¥ "+shipmentItem.getExpressPrice());
        // When mStatus is not 3, the button keeps whatever visibility it already has.
        if (mStatus == 3) {
            itemHolder.mConfirmButton.setVisibility(View.VISIBLE);
        }
        // The listener captures this row's shipmentItem, so a tap sends the id of the item bound
        // at that time. Appending "" turns the id into a string.
        itemHolder.mConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mProgressDialog.show();
                JSONObject paramsJSON = new JSONObject();
                // The token is read from the default SPUtils store at click time, not at bind
                // time.
                paramsJSON.put("token", SPUtils.getInstance().getString("token"));
                paramsJSON.put("order_ids", shipmentItem.getId()+"");
                Api.confirmOrder(mContext, paramsJSON, new OnRequestDataListener() {
                    @Override
                    public void requestSuccess(int status_code, JSONObject data) {
                        ToastUtils.showShort(data.getString("descrp"));
                        mProgressDialog.dismiss();
                        // On success the toast shows the response's descrp field, and the handler
                        // then refreshes the list. Failure only toasts and dismisses, leaving the
                        // list unchanged.
                        mUiHandler.sendEmptyMessage(0);
                    }

                    @Override
                    public void requestFailure(int status_code, String error_msg) {
                        ToastUtils.showShort(error_msg);
                        mProgressDialog.dismiss();
                    }
                });

            }
        });
        itemHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickListener != null) {
                    // The position is read at click time, so the reported index matches the row's
                    // current place in the layout rather than the position it was bound at.
                    mOnClickListener.onRecyclerViewItemClick(v, itemHolder.getLayoutPosition());
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return mItemList.size();
    }

    public class ShipmentItemHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.item_layout)
        RelativeLayout container;
        @BindView(R.id.item_tv_order_number)
        TextView mOrderNumberText;
        @BindView(R.id.item_image)
        ImageView mImage;
        @BindView(R.id.item_tv_name)
        TextView mNameText;
        @BindView(R.id.item_tv_order_time)
        TextView mOrderTimeText;
        @BindView(R.id.item_express_price)
        TextView mExpressPrice;
        @BindView(R.id.item_confirm)
        TextView mConfirmButton;
        public ShipmentItemHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * This Handler is built without a Looper argument, so it runs on the thread that created the
     * adapter. Any message, whatever its what value, refreshes all rows after notifying the
     * confirm listener, if one is set.
     */
    private Handler mUiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mConfirmListener != null) {
                mConfirmListener.onOrderConfirm();
            }
            notifyDataSetChanged();
        }
    };
}
