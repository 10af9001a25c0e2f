/*
 * Shows a list of saved addresses in a RecyclerView and turns taps on each row into server
 * requests or navigation. onBindViewHolder fills a row from the Address at its position and
 * attaches four listeners. The radio button sends an edit request that makes the address the
 * default, the delete label asks for confirmation and then sends a delete request, the edit label
 * opens AddNewAddressActivity with the address fields, and a tap on the card goes to the item
 * click listener. After a successful edit or delete the adapter leaves mItemList unchanged and
 * only calls the address-changed listener. showMenu toggles every row's menu by flagging the
 * models and redrawing all rows.
 */
package com.valdarix.treasure.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.valdarix.treasure.R;
import com.valdarix.treasure.activity.AddNewAddressActivity;
import com.valdarix.treasure.common.Api;
import com.valdarix.treasure.intf.OnAddressChangedListener;
import com.valdarix.treasure.intf.OnRecyclerViewItemClickListener;
import com.valdarix.treasure.intf.OnRequestDataListener;
import com.valdarix.treasure.model.Address;

import java.util.ArrayList;

public class AddressAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * Held by reference, not copied: the caller's list is read on every bind and count, so a
     * caller that changes it must notify the adapter.
     */
    private ArrayList<Address> mItemList;
    private OnRecyclerViewItemClickListener mOnItemClickListener;
    /**
     * Rebuilt on each delete tap; it only holds the last dialog builder.
     */
    private AlertDialog.Builder mDialogBuilder;
    private OnAddressChangedListener mAddressChangedListener;

    public AddressAdapter(Context context, ArrayList<Address> list) {
        mContext = context;
        mItemList = list;
        // Changes the default ToastUtils maker's background, so the toasts shown below appear dark
        // grey.
        ToastUtils.getDefaultMaker().setBgColor(Color.DKGRAY);
    }

    public void setAddressChangedListener(OnAddressChangedListener listener) {
        mAddressChangedListener = listener;
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because the RecyclerView adds the row itself; passing
        // parent still lets the row's layout params apply.
        return new AddressItemHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_address, parent, false));
    }

    /**
     * The menu flag lives on each Address, not in the adapter, so it survives recycling and is
     * read back in onBindViewHolder. notifyDataSetChanged redraws every row, even when a flag was
     * already set.
     */
    public void showMenu(boolean isShow) {
        for (int i = 0; i < mItemList.size(); i++) {
            mItemList.get(i).setShowMenu(isShow);
        }
        this.notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only creates AddressItemHolder.
        final AddressItemHolder itemHolder = (AddressItemHolder) holder;
        final Address address = mItemList.get(position);
        itemHolder.name.setText(address.getName());
        itemHolder.phone.setText(address.getPhone());
        itemHolder.address.setText(address.getDetail());
        // isDefault uses 1 for the default address and 2 for any other. A recycled holder still has
        // the listener of the address it showed before, so it is dropped before the check is set.
        itemHolder.radioButton.setOnCheckedChangeListener(null);
        if (address.getIsDefault() == 1) {
            itemHolder.defaultAddress.setVisibility(View.VISIBLE);
            itemHolder.radioButton.setChecked(true);
        } else if (address.getIsDefault() == 2) {
            itemHolder.defaultAddress.setVisibility(View.GONE);
            itemHolder.radioButton.setChecked(false);
        }
        if (address.isShowMenu()) {
            itemHolder.menu.setVisibility(View.VISIBLE);
        } else {
            itemHolder.menu.setVisibility(View.GONE);
        }
        // Only a check (isChecked) sends a request; unchecking sends nothing. The full record is
        // resent with is_default set to 1, so the server receives the current name, detail and
        // phone along with the flag.
        itemHolder.radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // This listener is attached after setChecked above, so binding a default row does
                // not fire this request.
                if (isChecked) {
                    JSONObject jsonObject = new JSONObject();
                    // The token is read from SPUtils' default store under the key "token".
                    jsonObject.put("token", SPUtils.getInstance().getString("token"));
                    jsonObject.put("name", address.getName());
                    jsonObject.put("detail", address.getDetail());
                    jsonObject.put("phone", address.getPhone());
                    jsonObject.put("address_id", address.getId());
                    jsonObject.put("is_default", 1);
                    // Success and failure both show a toast, but only success notifies the changed
                    // listener. On failure the button stays checked until the row is bound again.
                    Api.editAddress(mContext, jsonObject, new OnRequestDataListener() {
                        @Override
                        public void requestSuccess(int code, JSONObject object) {
                            ToastUtils.showShort(object.getString("descrp"));
                            if (mAddressChangedListener != null) {
                                mAddressChangedListener.onAddressChanged();
                            }
                        }

                        @Override
                        public void requestFailure(int code, String msg) {
                            ToastUtils.showShort(msg);
                        }
                    });
                }
            }
        });

        itemHolder.deleteAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent until the positive button is pressed; the negative button's
                // empty listener only lets the dialog close.
                mDialogBuilder = new AlertDialog.Builder(mContext)
                        .setIcon(R.mipmap.app_logo)
                        .setMessage("是否确认删除地址")
                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("token", SPUtils.getInstance().getString("token"));
                                // A delete needs only the token and the address id.
                                jsonObject.put("address_id", address.getId());
                                Api.deleteAddress(mContext, jsonObject, new OnRequestDataListener() {
                                    @Override
                                    public void requestSuccess(int code, JSONObject object) {
                                        ToastUtils.showShort(object.getString("descrp"));
                                        if (mAddressChangedListener != null) {
                                            mAddressChangedListener.onAddressChanged();
                                        }
                                    }

                                    @Override
                                    public void requestFailure(int code, String msg) {
                                        ToastUtils.showShort(msg);
                                    }
                                });
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                            }
                        });
                mDialogBuilder.create().show();
            }
        });

        itemHolder.editAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes new as false together with the current name, detail, phone, id and the 1
                // or 2 default code; these keys must match what AddNewAddressActivity reads.
                Bundle bundle = new Bundle();
                bundle.putBoolean("new", false);
                bundle.putString("name", address.getName());
                bundle.putString("detail", address.getDetail());
                bundle.putString("phone", address.getPhone());
                bundle.putInt("address_id", address.getId());
                bundle.putInt("is_default", address.getIsDefault());
                ActivityUtils.startActivity(bundle, AddNewAddressActivity.class);
            }
        });

        itemHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // getLayoutPosition is read at click time, so it is current even if rows moved
                    // after binding, unlike the position captured when the row was bound.
                    mOnItemClickListener.onRecyclerViewItemClick(v, itemHolder.getLayoutPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mItemList.size();
    }

    /**
     * Inner, non-static holder for item_address rows whose fields ButterKnife.bind fills; each
     * holder keeps a reference to its adapter.
     */
    public class AddressItemHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.container)
        CardView container;
        @BindView(R.id.item_tv_name)
        TextView name;
        @BindView(R.id.item_tv_phone)
        TextView phone;
        @BindView(R.id.item_tv_address)
        TextView address;
        @BindView(R.id.item_tv_default_address)
        TextView defaultAddress;
        @BindView(R.id.item_rb_default_addr)
        AppCompatRadioButton radioButton;
        @BindView(R.id.item_edit_address)
        TextView editAddress;
        @BindView(R.id.item_delete_address)
        TextView deleteAddress;
        @BindView(R.id.item_layout_menu)
        LinearLayout menu;

        public AddressItemHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
