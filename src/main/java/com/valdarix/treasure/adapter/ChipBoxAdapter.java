/*
 * Shows a list of ChipBoxItem entries as RecyclerView rows, each with an image, a name, a total
 * count, five numbered piece slots and a merge button. onCreateViewHolder inflates item_chip_box
 * into a ChipBoxItemHolder, whose views ButterKnife fills. onBindViewHolder then writes one item's
 * data into that holder, first resetting the piece slots and the option panel because holders are
 * reused. Merge clicks go to the listener set through setOnItemClickListener, together with the
 * row's layout position.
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

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.valdarix.treasure.R;
import com.valdarix.treasure.intf.OnRecyclerViewItemClickListener;
import com.valdarix.treasure.model.ChipBoxItem;

import java.util.ArrayList;
import java.util.List;

public class ChipBoxAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;

    /**
     * Receives merge-button clicks. Until setOnItemClickListener is called it is null, and merge
     * clicks then do nothing.
     */
    private OnRecyclerViewItemClickListener mListener;

    /**
     * Kept as passed in and read on every bind and count, so its size sets the number of rows; the
     * caller must notify the adapter after changing it.
     */
    private ArrayList<ChipBoxItem> mItemList;

    public ChipBoxAdapter(Context context, ArrayList<ChipBoxItem> itemList){
        mContext = context;
        mItemList = itemList;
    }

    /**
     * Click handlers read this field when they run, so rows that are already bound use the new
     * listener too.
     */
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener){
        mListener = listener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent but attachToRoot false, so the row gets the parent's layout
        // params and RecyclerView attaches it itself.
        return new ChipBoxItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chip_box,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The cast holds because onCreateViewHolder only creates ChipBoxItemHolder instances.
        ChipBoxItemHolder itemHolder = (ChipBoxItemHolder)holder;

        ChipBoxItem chipBoxItem = mItemList.get(position);

        // Toggles the option area. When expanded it shows icon_option_down, and when collapsed it
        // shows icon_option_up. A row is bound collapsed.
        itemHolder.optionLayout.setVisibility(View.GONE);
        itemHolder.optionImage.setImageResource(R.mipmap.icon_option_up);
        // The handler reads the panel's current visibility rather than a stored flag, so each
        // click flips it: GONE becomes VISIBLE, and anything else goes back to GONE.
        itemHolder.clickLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(itemHolder.optionLayout.getVisibility()== View.GONE){
                    itemHolder.optionLayout.setVisibility(View.VISIBLE);
                    itemHolder.optionImage.setImageResource(R.mipmap.icon_option_down);
                }else{
                    itemHolder.optionLayout.setVisibility(View.GONE);
                    itemHolder.optionImage.setImageResource(R.mipmap.icon_option_up);
                }
            }
        });

        // Glide loads the image asynchronously, tied to the adapter's context.
        Glide.with(mContext).load(chipBoxItem.getImg()).into(itemHolder.imageView);

        itemHolder.nameText.setText(chipBoxItem.getName());

        // Shows the value from getPercent after the total-count label.
        itemHolder.chipNumberText.setText("碎片总数: "+chipBoxItem.getPercent());

        // A value of 1 enables merging with the colored icon. A value of 2 disables it with the
        // gray icon and removes any handler a reused holder still carried. Any other value leaves
        // the merge image as the holder last had it.
        if(chipBoxItem.getIsCombine()==1){
            itemHolder.mergeImage.setImageResource(R.mipmap.icon_chip_merge);
            itemHolder.mergeImage.setClickable(true);
            itemHolder.mergeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener gets the merge image and the current layout position. The toast
                    // appears only when a listener is set, after the listener returns.
                    if(mListener!=null){
                        mListener.onRecyclerViewItemClick(v,itemHolder.getLayoutPosition());
                        ToastUtils.showShort("合成礼物成功，请到我挖到的列表邮寄礼物！");
                    }
                }
            });
        }else if(chipBoxItem.getIsCombine()==2){
            itemHolder.mergeImage.setImageResource(R.mipmap.icon_chip_merge_gray);
            itemHolder.mergeImage.setClickable(false);
            itemHolder.mergeImage.setOnClickListener(null);
        }

        //先刷新碎片数量为0
        refreshChip(itemHolder);
        
        List<ChipBoxItem.Piece> pieceList = chipBoxItem.getPieceList();
        // The getNo value of each piece picks its slot, 1 to 5. Other numbers are skipped, and a
        // later piece with the same number overwrites the text. For example, piece 3 with num 7
        // shows "3号 /7" in chipDesc3, while slots with no piece keep the zero text written by
        // refreshChip.
        for(ChipBoxItem.Piece piece:pieceList){
            
            if(piece.getNo()==1){
                
                itemHolder.chipDesc1.setText(piece.getNo()+"号 /"+piece.num);
                
            }else if(piece.getNo()==2){

                itemHolder.chipDesc2.setText(piece.getNo()+"号 /"+piece.num);
                
            }else if(piece.getNo()==3){

                itemHolder.chipDesc3.setText(piece.getNo()+"号 /"+piece.num);
                
            }else if(piece.getNo()==4){

                itemHolder.chipDesc4.setText(piece.getNo()+"号 /"+piece.num);
                
            }else if(piece.getNo()==5){

                itemHolder.chipDesc5.setText(piece.getNo()+"号 /"+piece.num);
                
            }
        }
        
    }
    
    /**
     * Writes the zero-count text into all five slots, so a reused holder does not keep the
     * previous item's counts.
     */
    private void refreshChip(ChipBoxItemHolder holder){
        
        holder.chipDesc1.setText("1号 /0");

        holder.chipDesc2.setText("2号 /0");

        holder.chipDesc3.setText("3号 /0");

        holder.chipDesc4.setText("4号 /0");

        holder.chipDesc5.setText("5号 /0");
        
    }

    @Override
    public int getItemCount() {
        return mItemList.size();
    }

    /**
     * ButterKnife.bind in the constructor fills these fields by id, so they are set for as long as
     * the holder exists, unless its binding is released.
     */
    public class ChipBoxItemHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.item_iv_image)
        ImageView imageView;

        @BindView(R.id.item_tv_name)
        TextView nameText;

        @BindView(R.id.item_tv_chip_number)
        TextView chipNumberText;

        @BindView(R.id.item_tv_chip_desc_1)
        TextView chipDesc1;

        @BindView(R.id.item_tv_chip_desc_2)
        TextView chipDesc2;

        @BindView(R.id.item_tv_chip_desc_3)
        TextView chipDesc3;

        @BindView(R.id.item_tv_chip_desc_4)
        TextView chipDesc4;

        @BindView(R.id.item_tv_chip_desc_5)
        TextView chipDesc5;

        @BindView(R.id.item_layout_chip_1)
        LinearLayout mChipLayout1;

        @BindView(R.id.item_layout_chip_2)
        LinearLayout mChipLayout2;

        @BindView(R.id.item_layout_chip_3)
        LinearLayout mChipLayout3;

        @BindView(R.id.item_layout_chip_4)
        LinearLayout mChipLayout4;

        @BindView(R.id.item_layout_chip_5)
        LinearLayout mChipLayout5;

        @BindView(R.id.layout_option)
        LinearLayout optionLayout;

        @BindView(R.id.item_iv_option)
        ImageView optionImage;

        @BindView(R.id.layout_click)
        LinearLayout clickLayout;

        @BindView(R.id.item_iv_merge_chip)
        ImageView mergeImage;

        public ChipBoxItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }
}
