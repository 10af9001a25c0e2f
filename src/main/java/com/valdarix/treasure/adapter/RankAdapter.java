/*
 * Renders a ranked list of RankInfo entries in a RecyclerView. The first three positions show a
 * medal image and later positions show their 1-based number, so the list's order is the displayed
 * ranking. Each row also shows an avatar, a name, a description whose wording depends on
 * mRankType, and reward text. Avatars load through Glide when present; otherwise a default image
 * is set.
 */
package com.valdarix.treasure.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.valdarix.treasure.R;
import com.valdarix.treasure.model.RankInfo;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class RankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private ArrayList<RankInfo> mItemList;
    /**
     * Selects the description format: 1 dig count, 2 generosity value, 3 invited friends.
     */
    private int mRankType;

    /**
     * Affects only rows bound after the call; rows already on screen keep their description until
     * rebound.
     */
    public void setRankType(int rankType) {
        mRankType = rankType;
    }

    public RankAdapter(Context context, ArrayList<RankInfo> itemList) {
        mContext = context;
        mItemList = itemList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rank,
                parent,
                false);
        return new RankAdapter.RankItemHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final RankAdapter.RankItemHolder itemHolder = (RankAdapter.RankItemHolder) holder;
        RankInfo item = mItemList.get(position);

        // Both views get an explicit visibility on every bind because holders are recycled between
        // top and lower positions. INVISIBLE keeps the hidden view's space, so the columns stay
        // aligned.
        if (position < 3) {
            itemHolder.rankImage.setVisibility(View.VISIBLE);
            itemHolder.rankText.setVisibility(View.INVISIBLE);

            if (position == 0) {
                itemHolder.rankImage.setImageResource(R.mipmap.icon_rank_1);
            } else if (position == 1) {
                itemHolder.rankImage.setImageResource(R.mipmap.icon_rank_2);
            } else if (position == 2) {
                itemHolder.rankImage.setImageResource(R.mipmap.icon_rank_3);
            }
        } else {
            itemHolder.rankImage.setVisibility(View.INVISIBLE);
            itemHolder.rankText.setVisibility(View.VISIBLE);
            // The number shown is 1-based: position 3 displays "4", and position 9 displays "10".
            itemHolder.rankText.setText("" + (position + 1));
        }

        // A null or empty avatar falls back to the default image. Setting it explicitly also
        // replaces any picture left from the holder's previous row.
        if (item.getAvatar() != null && !item.getAvatar().isEmpty()) {
            Glide.with(mContext).load(item.getAvatar()).into(itemHolder.userImage);
        } else {
            itemHolder.userImage.setImageResource(R.mipmap.icon_ranking_head_default);
        }

        itemHolder.userText.setText(item.getName());

        // A type outside 1 to 3, including 0 before setRankType is called, leaves desc untouched
        // on this bind.
        if (mRankType == 1) {
            itemHolder.desc.setText("挖到" + item.getNum() + "次");
        } else if (mRankType == 2) {
            itemHolder.desc.setText("豪气值" + item.getNum());
        } else if (mRankType == 3) {
            itemHolder.desc.setText("邀友" + item.getNum() + "人");
        }

        itemHolder.reward.setText(item.getReward());
    }

    @Override
    public int getItemCount() {
        return mItemList.size();
    }

    public class RankItemHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_iv_rank)
        ImageView rankImage;

        @BindView(R.id.item_tv_rank)
        TextView rankText;

        @BindView(R.id.item_iv_user)
        CircleImageView userImage;

        @BindView(R.id.item_tv_user)
        TextView userText;

        @BindView(R.id.item_tv_desc)
        TextView desc;

        @BindView(R.id.item_tv_reward)
        TextView reward;

        public RankItemHolder(@NonNull View itemView) {
            super(itemView);
            // Fills the six @BindView fields from itemView; a missing id or wrong view class
            // throws here.
            ButterKnife.bind(this, itemView);
        }
    }
}
