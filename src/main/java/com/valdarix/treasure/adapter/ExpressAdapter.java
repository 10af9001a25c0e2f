/*
 * Shows the trace log of a shipment, one row per trace entry. Each bound row takes its status
 * text, a date and time split from the accept time, a line built from the address and remark, and
 * a status icon chosen by matching the scan type against fixed values. The list is shared with the
 * caller and is read by position.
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
import com.valdarix.treasure.R;
import com.valdarix.treasure.model.Express;

import java.util.ArrayList;

public class ExpressAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private ArrayList<Express.TraceLogs.Trace> mItemList;

    public ExpressAdapter(Context context, ArrayList<Express.TraceLogs.Trace> itemList) {
        this.mContext = context;
        this.mItemList = itemList;

        // This changes the background colour of the library's shared default toast maker, which
        // affects toasts shown anywhere in the app, and it runs again each time an adapter is
        // built.
        ToastUtils.getDefaultMaker().setBgColor(Color.DKGRAY);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new ExpressItemHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_station, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final ExpressItemHolder itemHolder = (ExpressItemHolder) holder;
        Express.TraceLogs.Trace trace = mItemList.get(position);
        itemHolder.statusText.setText(trace.getScanType());
        // An accept time with exactly one space, for example "A B", gives "A" and "B". Any other
        // shape is shown whole as the date, with no time.
        String[] date = trace.getAcceptTime().split(" ");
        if (date.length == 2) {
            itemHolder.date.setText(date[0]);
            itemHolder.time.setText(date[1]);
        } else {
            // The time view is cleared explicitly so that a recycled row does not keep the time
            // from its previous trace.
            itemHolder.date.setText(trace.getAcceptTime());
            itemHolder.time.setText("");
        }

        // For example, address "X" with remark "Y" is shown as "[X] Y".
        itemHolder.tracking.setText("[" + trace.getAcceptAddress() + "] " + trace.getRemark());

        // Scan types are compared by exact string equality. Two values share the signed icon,
        // three more each have their own icon, and any other value, including an empty one, gets
        // the gray point icon.
        if (trace.getScanType().equals("签收") || trace.getScanType().equals("用户提货")) {
            itemHolder.statusImage.setImageResource(R.mipmap.icon_already_signed);
        } else if (trace.getScanType().equals("收件")) {
            itemHolder.statusImage.setImageResource(R.mipmap.icon_express_shoujian);
        } else if (trace.getScanType().equals("发件")) {
            itemHolder.statusImage.setImageResource(R.mipmap.icon_express_fajian);
        } else if (trace.getScanType().equals("派件")) {
            itemHolder.statusImage.setImageResource(R.mipmap.icon_express_paijian);
        } else {
            itemHolder.statusImage.setImageResource(R.mipmap.icon_express_gray_point);
        }
    }

    @Override
    public int getItemCount() {
        return mItemList.size();
    }

    /**
     * The row views come from item_station and are filled by the matching binding class during
     * ButterKnife.bind.
     */
    public class ExpressItemHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_tv_date)
        TextView date;
        @BindView(R.id.item_tv_time)
        TextView time;
        @BindView(R.id.item_iv_status)
        ImageView statusImage;
        @BindView(R.id.item_tv_status)
        TextView statusText;
        @BindView(R.id.item_tv_tracking)
        TextView tracking;

        public ExpressItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
