/*
 * Shows a grid or list of games with an optional single header view and an optional single footer
 * view around the game rows. getItemCount adds one for each extra view that is present, and
 * getItemViewType uses that count to treat position 0 as the header and the last position as the
 * footer. Binding and clicks both subtract the header offset to reach the index in the game list.
 * Header and footer must be added through the add methods, which refuse a second one and notify
 * the insertion.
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
import com.valdarix.treasure.model.Game;

import java.util.ArrayList;

public class GameRecyclerListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private OnRecyclerViewItemClickListener mOnRecyclerViewItemClickListener;
    private ArrayList<Game> mItems;
    private Context mContext;

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_ITEM = 2;

    private View mHeaderView;
    private View mFooterView;

    private int imageHeight;
    private int imageWidth;

    public GameRecyclerListAdapter(Context context, ArrayList<Game> items) {
        super();
        mContext = context;
        mItems = items;

        // The size is the screen width minus 25dp in pixels. For example, a 1080px-wide screen at
        // 3x density gives 1080 - 75 = 1005, and the width is set to the same value to make a
        // square.
        imageHeight = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(25);
        imageWidth = imageHeight;
    }

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener listener) {
        mOnRecyclerViewItemClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {

        // The header is checked first, so with a header and no games or footer the single row at
        // position 0 is the header.
        if (isHeaderView(position))
            return TYPE_HEADER;

        if (isFooterView(position))
            return TYPE_FOOTER;

        return TYPE_ITEM;

    }



    /**
     * Only one header is allowed. It always takes position 0, so the insertion is reported there.
     */
    public void addHeaderView(View headerView) {
        if (haveHeaderView()) {
            throw new IllegalStateException("hearview has already exists!");
        } else {
            //避免出现宽度自适应
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            headerView.setLayoutParams(params);
            mHeaderView = headerView;
            notifyItemInserted(0);
        }
    }

    public void addFooterView(View footerView) {
        if (haveFooterView()) {
            throw new IllegalStateException("footerView has already exists!");
        } else {
            //避免出现宽度自适应
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            footerView.setLayoutParams(params);
            mFooterView = footerView;
            // mFooterView is already set at this point, so getItemCount includes the footer and
            // count - 1 is the footer's own slot.
            notifyItemInserted(getItemCount() - 1);
        }
    }

    public boolean haveHeaderView() {
        return mHeaderView != null;
    }

    public boolean haveFooterView() {
        return mFooterView != null;
    }

    private boolean isHeaderView(int position) {
        return haveHeaderView() && position == 0;
    }

    private boolean isFooterView(int position) {
        // With 5 games plus a header and a footer the count is 7, so the footer sits at position
        // 6.
        return haveFooterView() && position == getItemCount() - 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The header and footer holders wrap the single views given to the add methods, so each of
        // these types can be shown only once at a time.
        if (viewType == TYPE_FOOTER) {
            return new FooterHolder(mFooterView);
        }

        if (viewType == TYPE_HEADER) {
            return new HeaderHolder(mHeaderView);
        }

        return new GameViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_game, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        // Header and footer rows have no data to bind.
        if (holder instanceof HeaderHolder) {
            return;
        } else if (holder instanceof FooterHolder) {
            return;
        }

        final GameViewHolder gameHolder = (GameViewHolder) holder;

        // Adapter positions include the header. With a header, position 3 maps to game index 2,
        // and without one the index is unchanged.
        int position = pos - getHeadViewSize();

        Game game = mItems.get(position);

        gameHolder.mGameName.setText(game.getGameName());
        gameHolder.mGameOb.setText(game.getObNum() + mContext.getString(R.string.watch_the_game_text));

        // A game with at least one free slot gets the go icon, the free background and a detail
        // line that joins the free count, a fixed label and the status. A count of zero or less
        // shows the wait icon, the busy colours and the status alone.
        if (game.getFreeNum() > 0) {
            gameHolder.mGameStatusImage.setImageResource(R.mipmap.icon_game_go);
            gameHolder.mGameStatusBgImage.setImageResource(R.mipmap.bg_game_entry_free);
            gameHolder.mGameName.setTextColor(0xFF0881A1);
            gameHolder.mGameDetail.setTextColor(0xFF0981A1);
            gameHolder.mGameDetail.setText(game.getFreeNum() + "台" + game.getStatus());
        } else {
            gameHolder.mGameStatusImage.setImageResource(R.mipmap.icon_game_wait);
            gameHolder.mGameStatusBgImage.setImageResource(R.mipmap.bg_game_entry_busy);
            gameHolder.mGameName.setTextColor(0xFF674F00);
            gameHolder.mGameDetail.setTextColor(0xFF674F00);
            gameHolder.mGameDetail.setText(game.getStatus());
        }

        Glide.with(mContext).load(game.getGameUrl()).into(gameHolder.mGameLogo);

        gameHolder.mContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnRecyclerViewItemClickListener != null) {
                    // The game index is recomputed from the holder's current layout position at
                    // click time, minus the header offset, so it is correct even after rows have
                    // moved.
                    int position = gameHolder.getLayoutPosition() - getHeadViewSize();
                    mOnRecyclerViewItemClickListener.onRecyclerViewItemClick(v, position);
                }
            }
        });
    }

    private int getHeadViewSize() {
        return mHeaderView == null ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        // A null game list counts as zero games, so the header and footer can still be shown
        // without any items.
        int count = (mItems == null ? 0 : mItems.size());
        if (mFooterView != null) {
            count++;
        }
        //header
        if (mHeaderView != null) {
            count++;
        }
        return count;
    }

    class HeaderHolder extends RecyclerView.ViewHolder {

        public HeaderHolder(View itemView) {
            super(itemView);
        }
    }

    class FooterHolder extends RecyclerView.ViewHolder {

        public FooterHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * The row views come from item_game and are filled by the matching binding class when
     * ButterKnife.bind runs.
     */
    class GameViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_game_container)
        LinearLayout mContainer;
        @BindView(R.id.iv_game_logo)
        ImageView mGameLogo;
        @BindView(R.id.tv_game_ob)
        TextView mGameOb;
        @BindView(R.id.tv_game_name)
        TextView mGameName;
        @BindView(R.id.tv_game_detail)
        TextView mGameDetail;
        @BindView(R.id.iv_game_status)
        ImageView mGameStatusImage;
        @BindView(R.id.iv_game_bg_status)
        ImageView mGameStatusBgImage;

        public GameViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
