/*
 * Lists the user's saved addresses and reloads them from the server each time the screen resumes.
 * From here the user can add an address, toggle per-row management, or pick an address when the
 * screen was opened with canSelect. loadData empties mAddressList, requests the list with the
 * stored token, rebuilds Address objects from the "data" array and notifies the adapter. onResume
 * and the adapter's change callback both trigger a fresh load, and each load copies the current
 * mIsManaged into the new rows. A picked address reaches DeliverActivity through SPUtils rather
 * than through the Intent.
 */
package com.valdarix.treasure.activity;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.valdarix.treasure.R;
import com.valdarix.treasure.adapter.AddressAdapter;
import com.valdarix.treasure.base.BaseActivity;
import com.valdarix.treasure.common.Api;
import com.valdarix.treasure.intf.OnAddressChangedListener;
import com.valdarix.treasure.intf.OnRecyclerViewItemClickListener;
import com.valdarix.treasure.intf.OnRequestDataListener;
import com.valdarix.treasure.model.Address;

import java.util.ArrayList;

public class AddressManagerActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView mBackImage;

    @BindView(R.id.bt_add_new_address)
    TextView mAddNewAddress;

    @BindView(R.id.list_address)
    RecyclerView mRecyclerView;

    @BindView(R.id.tv_manager)
    TextView mManagerButton;

    private AddressAdapter mAdapter;

    private ProgressDialog mProgressDialog;

    /**
     * Whether the adapter's per-row menu is shown. The manage button flips it, and loadData copies
     * it into each Address so a reload keeps the current mode.
     */
    private boolean mIsManaged = false;

    /**
     * Filled only by loadData and handed to AddressAdapter at creation. Item-click positions index
     * into this list.
     */
    private ArrayList<Address> mAddressList = new ArrayList<>();

    @Override
    public int getLayoutResource() {
        return R.layout.activity_address_manager;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ImmersionBar.with(this)
                .navigationBarColor(R.color.colorWhite)
                .statusBarColor(R.color.colorPrimary)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .fitsSystemWindows(false)
                .init();

        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate refreshes the list on first show and again whenever
        // the user comes back, e.g. after AddNewAddressActivity finishes.
        loadData();
    }

    @Override
    protected void onDestroy() {
        // The dialog exists because initView runs in onCreate. Dismissing it keeps a still-showing
        // spinner from outliving the activity's window.
        mProgressDialog.dismiss();
        super.onDestroy();
    }

    private void initView() {
        // canSelect stays false when there are no extras, so a plain launch only lists and manages
        // addresses.
        boolean canSelect = false;
        if (getIntent().getExtras() != null) {
            canSelect = getIntent().getExtras().getBoolean("canSelect", false);
        }
        mAdapter = new AddressAdapter(this, mAddressList);
        // canSelect is reassigned above, so it is not effectively final; the anonymous listener
        // can capture only this final copy.
        final boolean finalCanSelect = canSelect;
        mAdapter.setOnItemClickListener(new OnRecyclerViewItemClickListener() {
            @Override
            public void onRecyclerViewItemClick(View view, int position) {
                // 选择地址后跳转到 DeliverActivity
                if (finalCanSelect) {
                    // The choice travels through SPUtils: "backFromAddress" flags the return and
                    // "addressId" holds the chosen id. This screen then finishes so it is removed
                    // from the back stack.
                    SPUtils.getInstance().put("backFromAddress", true);
                    SPUtils.getInstance().put("addressId", mAddressList.get(position).getId());
                    ActivityUtils.startActivity(DeliverActivity.class);
                    finish();
                }
            }
        });
        mAdapter.setAddressChangedListener(new OnAddressChangedListener() {
            @Override
            public void onAddressChanged() {
                // 重新加载地址列表
                loadData();
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mAdapter);

        mAddNewAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("new", true);
                // The current list size tells AddNewAddressActivity whether this will be the first
                // address, which sets the is_default value it sends.
                bundle.putInt("count", mAddressList.size());
                ActivityUtils.startActivity(bundle, AddNewAddressActivity.class);
            }
        });
        mBackImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mManagerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 切换管理菜单的显示
                mIsManaged = !mIsManaged;
                mAdapter.showMenu(mIsManaged);
            }
        });

        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setMessage("数据加载中...");
        ToastUtils.getDefaultMaker().setBgColor(Color.DKGRAY);
    }

    private void loadData() {
        mProgressDialog.show();
        // Clearing before the request means the list holds only the latest server result. The
        // adapter is told at once, so it never reports rows the list no longer holds.
        mAddressList.clear();
        mAdapter.notifyDataSetChanged();

        JSONObject params = new JSONObject();
        params.put("token", SPUtils.getInstance().getString("token"));

        Api.getAddressList(this, params, new OnRequestDataListener() {
            @Override
            public void requestSuccess(int requestCode, JSONObject result) {
                mProgressDialog.dismiss();
                // Each entry of "data" becomes one Address. getIntValue gives 0 for a missing
                // number field.
                JSONArray jsonArray = result.getJSONArray("data");
                for (int i = 0; i < jsonArray.size(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    Address address = new Address();
                    address.setId(jsonObject.getIntValue("id"));
                    address.setUid(jsonObject.getIntValue("uid"));
                    address.setName(jsonObject.getString("name"));
                    address.setDetail(jsonObject.getString("detail"));
                    address.setPhone(jsonObject.getString("phone"));
                    address.setStatus(jsonObject.getIntValue("status"));
                    address.setIsDefault(jsonObject.getIntValue("is_default"));
                    address.setShowMenu(mIsManaged);
                    mAddressList.add(address);
                }
                Log.d("TreasureAndroid", "address size: " + mAddressList.size());
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void requestFailure(int requestCode, String errorMsg) {
                // On failure the list stays empty, because it was cleared before the request.
                ToastUtils.showShort(errorMsg);
                mProgressDialog.dismiss();
            }
        });
    }
}
