/*
 * Shows the user's chip box as a list built from getPieceList, where each entry carries its piece
 * records. Tapping an entry sends combinePieces for that entry's id and then reloads the list. A
 * spinner dialog covers each request, and the load's success or failure handler dismisses it. The
 * list object handed to ChipBoxAdapter is refilled in place before the adapter is notified.
 */
package com.valdarix.treasure.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.valdarix.treasure.R;
import com.valdarix.treasure.adapter.ChipBoxAdapter;
import com.valdarix.treasure.base.BaseFragment;
import com.valdarix.treasure.common.Api;
import com.valdarix.treasure.intf.OnRecyclerViewItemClickListener;
import com.valdarix.treasure.intf.OnRequestDataListener;
import com.valdarix.treasure.model.ChipBoxItem;

import java.util.ArrayList;

public class ChipBoxFragment extends BaseFragment {
    private ArrayList<ChipBoxItem> mItemList = new ArrayList<>();
    private ChipBoxAdapter mAdapter;
    private ProgressDialog mProgressDialog;
    @BindView(R.id.list_chip_box)
    RecyclerView mRecyclerView;

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_chip_box;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter gets the same mItemList object that loadData later clears and fills.
        mAdapter = new ChipBoxAdapter(getContext(), mItemList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
        // Each row click starts a merge for that row's position.
        mAdapter.setOnItemClickListener(new OnRecyclerViewItemClickListener() {
            @Override
            public void onRecyclerViewItemClick(View view, int pos) {
                mergePieces(pos);
            }
        });
        // The dialog must exist before loadData runs, since loadData shows it immediately.
        mProgressDialog = new ProgressDialog(getContext());
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setMessage("数据加载中...");
        loadData();
    }

    /**
     * pos must be a valid index into mItemList; the item's id is sent as doll_id along with the
     * saved token.
     */
    private void mergePieces(int pos){
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("token", SPUtils.getInstance().getString("token"));
        mProgressDialog.show();
        jsonObject.put("doll_id",mItemList.get(pos).getId());
        Api.combinePieces(getContext(), jsonObject, new OnRequestDataListener() {
            @Override
            public void requestSuccess(int resultCode, JSONObject rsp) {
                // The dialog shown above is left up here; loadData shows it again and dismisses it
                // when the reload finishes.
                Log.d("TreasureAndroid", "merge: "+rsp.toJSONString());
                // After the view is gone there is no window to show the dialog in.
                if (getView() != null) {
                    loadData();
                }
            }

            @Override
            public void requestFailure(int code, String msg) {
                // On failure the list is not reloaded, so it keeps its previous contents.
                mProgressDialog.dismiss();
                ToastUtils.showShort(msg);
            }
        });
    }
    public void loadData(){
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("token", SPUtils.getInstance().getString("token"));
        mProgressDialog.show();
        Api.getPieceList(getContext(), jsonObject, new OnRequestDataListener() {
            @Override
            public void requestSuccess(int resultCode, JSONObject rsp) {
                mProgressDialog.dismiss();
                Log.d("TreasureAndroid", "getPieceList: "+rsp.toJSONString());
                // Clearing before parsing replaces the old entries instead of adding to them on
                // every reload.
                mItemList.clear();
                JSONArray dataArray = rsp.getJSONArray("data");
                for(int i = 0; i < dataArray.size(); i++){
                    JSONObject data = dataArray.getJSONObject(i);
                    ChipBoxItem item = new ChipBoxItem();
                    item.setName(data.getString("name"));
                    // getIntValue yields 0 when a key is missing, so absent ids or flags become 0
                    // instead of failing.
                    item.setId(data.getIntValue("id"));
                    item.setImg(data.getString("img"));
                    item.setRemark(data.getString("remark"));
                    item.setPercent(data.getString("percent"));
                    item.setIsCombine(data.getIntValue("is_combine"));
                    // Each item's piece_list entries become Piece objects; an empty array gives an
                    // empty piece list.
                    JSONArray pieceArray = data.getJSONArray("piece_list");
                    ArrayList<ChipBoxItem.Piece> pieceList = new ArrayList<>();
                    for(int j = 0; j < pieceArray.size(); j++){
                        ChipBoxItem.Piece piece = new ChipBoxItem.Piece();
                        piece.id = pieceArray.getJSONObject(j).getIntValue("id");
                        piece.userId = pieceArray.getJSONObject(j).getIntValue("user_id");
                        piece.dollId = pieceArray.getJSONObject(j).getIntValue("doll_id");
                        piece.pieceId = pieceArray.getJSONObject(j).getIntValue("piece_id");
                        piece.num = pieceArray.getJSONObject(j).getIntValue("num");
                        piece.no = pieceArray.getJSONObject(j).getIntValue("no");
                        piece.all = pieceArray.getJSONObject(j).getIntValue("all");
                        pieceList.add(piece);
                    }
                    item.setPieceList(pieceList);
                    mItemList.add(item);
                }
                // One full refresh after all items are added, since the whole list was replaced.
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void requestFailure(int code, String msg) {
                mProgressDialog.dismiss();
                ToastUtils.showShort(msg);
            }
        });
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismisses the dialog so it does not outlive the view's window.
        mProgressDialog.dismiss();
    }

}
