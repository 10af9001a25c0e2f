/*
 * Shows banner images with rounded corners and acts on a tap according to each banner's type and
 * link. Every tap first logs an analytics event. Type 1 treats the link as a keyword that opens
 * the shop through an EventBus message, starts the recharge screen, or copies an account name.
 * Type 2 opens the link in a web view screen together with its title. The copy path dismisses a
 * dialog that must first be handed in through setDialog.
 */
package com.valdarix.treasure.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.umeng.analytics.MobclickAgent;
import com.valdarix.treasure.R;
import com.valdarix.treasure.activity.BannerWebviewActivity;
import com.valdarix.treasure.activity.RechargeActivity;
import com.valdarix.treasure.model.Banner;
import com.valdarix.treasure.model.EventBusMessage;
import com.valdarix.treasure.view.AdvDialog;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 幻灯片
 */
public class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<Banner> mItemList;
    /**
     * Used only by copy, which dismisses it, so it must be set before a banner whose link is
     * "WeChat" is tapped.
     */
    private AdvDialog mAdvDialog;
    private Context mContext;

    public ImageAdapter(Context context, ArrayList<Banner> itemList) {
        mContext = context;
        mItemList = itemList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_banner_image, parent, false);
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ImageViewHolder vh = (ImageViewHolder) holder;
        // The handler keeps the position from bind time, so it can point at the wrong banner if
        // the list changes without a rebind.
        vh.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(mContext, "avdDialogButton");
                Banner banner = mItemList.get(position);
                Bundle bundle = new Bundle();
                bundle.putString("title", banner.getTitle());
                bundle.putString("url", banner.getLink());
                // The type is stored as text and parsed here; a value that is not a number throws
                // NumberFormatException inside the click.
                int type = Integer.valueOf(banner.getType());
                Log.d("TreasureAndroid", "url: " + banner.getLink());
                Log.d("TreasureAndroid", "type: " + type);
                // A type-1 link that matches none of the three keywords does nothing, and types
                // other than 1 and 2 do nothing either.
                if (type==1) {
                    if (banner.getLink().equals("shop")) {
                        EventBus.getDefault().post(EventBusMessage.getInstance(17, "1"));
                    } else if (banner.getLink().equals("recharge")){
                        ActivityUtils.startActivity(RechargeActivity.class);
                    }else if (banner.getLink().equals("WeChat")){
                        copy();
                    }
                }else if (type==2){
                    // The bundle carries the banner's title and link under the keys "title" and
                    // "url" for the web view screen.
                    ActivityUtils.startActivity(bundle,BannerWebviewActivity.class);
                }
            }
        });
        // The picture address is loaded exactly as stored, with a 50dp corner radius converted to
        // pixels for this device.
        Glide.with(vh.image)
                .load(mItemList.get(position).getPicture())
                .apply(new RequestOptions()
                        .transform(new RoundedCorners(SizeUtils.dp2px(50)))
                )
                .into(vh.image);
    }

    @Override
    public int getItemCount() {
        return mItemList.size();
    }


    public void setDialog(AdvDialog dialog) {
        mAdvDialog = dialog;
    }


    /**
     * Puts a fixed account name on the system clipboard, confirms it with a short toast and then
     * closes the dialog. It throws if setDialog was never called.
     */
    private void copy() {
        ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("Label", "service_account_01");
        cm.setPrimaryClip(clipData);
        ToastUtils.showShort("已复制微信号: service_account_01");
        mAdvDialog.dismiss();
    }
}
