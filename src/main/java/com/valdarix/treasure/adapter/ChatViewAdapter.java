/*
 * Shows chat messages in a RecyclerView, one item_chat row per ChatItem, with the sender name and
 * the message text. The list is kept by reference, so a caller that adds messages must notify the
 * adapter.
 */
package com.valdarix.treasure.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valdarix.treasure.R;
import com.valdarix.treasure.model.ChatItem;

import java.util.List;

public class ChatViewAdapter extends RecyclerView.Adapter<ChatViewAdapter.ViewHolder> {

    private List<ChatItem> mChatList;
    private Context mContext;

    public ChatViewAdapter(Context context, List<ChatItem> chatItemList) {
        this.mContext = context;
        this.mChatList = chatItemList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return mChatList.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Both texts are set on every bind, so a recycled row never keeps an old name or message.
        holder.mName.setText(mChatList.get(position).getName());
        holder.mContent.setText(mChatList.get(position).getContent());
    }

    /**
     * Views are looked up once per holder with findViewById, so binding only sets text.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView mName;
        public final TextView mContent;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            mName = view.findViewById(R.id.item_tv_name);
            mContent = view.findViewById(R.id.item_tv_content);
        }
    }
}
