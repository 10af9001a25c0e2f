/*
 * Supplies one page view for a ConvenientBanner. createView inflates the banner item layout and
 * keeps its root, and UpdateUI loads the Banner's picture URL into that layout's image with Glide.
 */
package com.valdarix.treasure.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.valdarix.treasure.R;
import com.valdarix.treasure.model.Banner;

public class BannerItemViewHolder implements Holder<Banner> {

    private View mRootView;
    private Context mContext;

    @Override
    public View createView(Context context) {
        this.mContext = context;
        mRootView = LayoutInflater.from(context).inflate(R.layout.layout_home_banner_item, null);
        return mRootView;
    }

    @Override
    public void UpdateUI(Context context, int position, Banner data) {
        // UpdateUI depends on createView having run first on this holder, because mRootView is set
        // only there.
        ImageView imageView = mRootView.findViewById(R.id.image_banner);
        if (data != null) {
            String url = data.getPicture();
            // With a null Banner or an empty URL the image is left as it was.
            if(!StringUtils.isEmpty(url)) {
                Glide.with(context).load(url).into(imageView);
            }
        }
    }
}
