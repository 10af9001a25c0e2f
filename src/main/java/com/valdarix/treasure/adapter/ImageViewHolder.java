package com.valdarix.treasure.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.valdarix.treasure.R;

class ImageViewHolder extends RecyclerView.ViewHolder {
    public final ImageView image;

    ImageViewHolder(View view) {
        super(view);
        // R.id.img in item_banner_image must be an ImageView, or this assignment throws.
        image = view.findViewById(R.id.img);
    }
}
