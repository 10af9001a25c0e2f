/*
 * Lets the user enter a recipient name, phone, area and street detail, and saves it to the server
 * as a new address or as an edit of an existing one. initView reads the launching Intent's extras
 * once. The "new" flag picks the save path, and for edits the stored detail string is split to
 * pre-fill the fields. selectAddress fills the area text from a province-city-district picker.
 * Both save methods join area and street into one detail string, show the spinner and send the
 * request through Api; on success they finish, so the previous screen comes back.
 */
package com.valdarix.treasure.activity;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.style.cityjd.JDCityConfig;
import com.lljjcoder.style.cityjd.JDCityPicker;
import com.valdarix.treasure.R;
import com.valdarix.treasure.base.BaseActivity;
import com.valdarix.treasure.common.Api;
import com.valdarix.treasure.common.MobileUtil;
import com.valdarix.treasure.intf.OnRequestDataListener;

public class  AddNewAddressActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView mTitleText;

    @BindView(R.id.iv_back)
    ImageView mBackImage;

    // 保存地址
    @BindView(R.id.bt_save_address)
    TextView mSaveAddressButton;

    @BindView(R.id.edit_name)
    EditText mNameEdit;

    @BindView(R.id.edit_phone)
    EditText mPhoneEdit;

    @BindView(R.id.edit_address)
    EditText mAddressEdit;

    @BindView(R.id.text_area)
    TextView mAreaText;

    /**
     * Shared by both save paths: shown just before each request and dismissed in both the success
     * and the failure callback.
     */
    private ProgressDialog mProgressDialog;

    /**
     * Set once from the "new" extra. It decides the title, whether the fields are pre-filled, and
     * whether save calls addNewAddress or editAddress.
     */
    private boolean mIsNew;

    /**
     * Number of addresses the caller already had, from the "count" extra (0 when absent). It is
     * only used to pick the is_default value of a new address.
     */
    private int mAddressCount;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_add_new_address;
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
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        // getExtras() is used without a null check, so the caller must start this screen with a
        // Bundle; AddressManagerActivity passes "new" as true plus "count".
        mIsNew = getIntent().getExtras().getBoolean("new");
        mAddressCount = getIntent().getExtras().getInt("count", 0);
        mBackImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mAreaText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectAddress();
            }
        });
        mSaveAddressButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsNew) {
                    addNewAddress();
                } else {
                    editAddress();
                }
            }
        });

        if (mIsNew) {
            // 新增地址
            mTitleText.setText("新增地址");
        } else {
            // 修改地址
            mTitleText.setText("修改地址");
            mNameEdit.setText(getIntent().getExtras().getString("name"));
            mPhoneEdit.setText(getIntent().getExtras().getString("phone"));
            // Edit mode expects the "name", "phone", "detail", "address_id" and "is_default"
            // extras. "detail" has the form area + " " + street that the save methods build.
            String address = getIntent().getExtras().getString("detail");
            String[] addressArray = address.split(" ");
            // The split only yields two parts when the detail holds exactly one space, e.g. "A-B-C
            // Road1" gives area "A-B-C" and street "Road1". Any other count leaves both fields
            // empty, and the empty check on save then blocks saving until the user fills them
            // again.
            if (addressArray.length == 2) {
                mAreaText.setText(addressArray[0]);
                mAddressEdit.setText(addressArray[1]);
            }
        }

        // Built inside onCreate, before any click can reach a save path, so the save methods can
        // use it without a null check.
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setMessage("数据加载中...");
        ToastUtils.getDefaultMaker().setBgColor(Color.DKGRAY);
    }

    private void selectAddress() {
        // A new picker is built on each tap of the area text; PRO_CITY_DIS asks for the province,
        // city and district levels.
        JDCityPicker cityPicker = new JDCityPicker();
        JDCityConfig cityConfig = new JDCityConfig.Builder().build();
        cityConfig.setShowType(JDCityConfig.ShowType.PRO_CITY_DIS);

        cityPicker.init(this);
        cityPicker.setConfig(cityConfig);
        cityPicker.setOnCityItemClickListener(new OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                String provinceName = province.getName();
                String cityName = city.getName();
                String districtName = district.getName();

                // Trimming and joining with "-" keeps padding spaces out of the area, so the space
                // added at save time remains the separator that initView splits on.
                mAreaText.setText(provinceName.trim() + "-" + cityName.trim() + "-" + districtName.trim());
            }

            @Override
            public void onCancel() {
                super.onCancel();
            }
        });
        cityPicker.showCityPicker();
    }

    private void editAddress() {
        String name = mNameEdit.getEditableText().toString();
        String phone = mPhoneEdit.getEditableText().toString();
        String address = mAddressEdit.getEditableText().toString();
        String area = mAreaText.getText().toString();
        // Unlike addNewAddress, this path only checks that no field is empty; the phone format is
        // not checked here.
        if (name.isEmpty() || phone.isEmpty() || address.isEmpty() || area.isEmpty()) {
            ToastUtils.showShort("输入信息不能为空!!");
            return;
        }
        mProgressDialog.show();
        // Spaces are stripped from the street so the detail holds one separator between area and
        // street. For example, area "A-B-C" and street "Road 1" become "A-B-C Road1", the form
        // initView can split back into two parts.
        String fullAddress = area + " " + address.replace(" ", "");

        JSONObject params = new JSONObject();
        params.put("token", SPUtils.getInstance().getString("token"));
        params.put("name", name);
        params.put("detail", fullAddress);
        params.put("phone", phone);
        // address_id and is_default are passed back unchanged from the Intent, so an edit keeps
        // the address's default setting; getInt gives 0 for a missing extra.
        params.put("address_id", getIntent().getExtras().getInt("address_id"));
        params.put("is_default", getIntent().getExtras().getInt("is_default"));

        Api.editAddress(this, params, new OnRequestDataListener() {
            @Override
            public void requestSuccess(int requestCode, JSONObject result) {
                mProgressDialog.dismiss();
                // The server's "descrp" text becomes the toast. finish then returns to the address
                // list, which reloads in its onResume.
                String message = result.getString("descrp");
                ToastUtils.showShort(message);
                // 成功后，返回之前页面，并刷新数据
                finish();
            }

            @Override
            public void requestFailure(int requestCode, String errorMsg) {
                // On failure the screen stays open with the input intact, so the user can retry.
                mProgressDialog.dismiss();
                ToastUtils.showShort(errorMsg);
            }
        });
    }

    private void addNewAddress() {
        String name = mNameEdit.getEditableText().toString();
        String phone = mPhoneEdit.getEditableText().toString();
        String address = mAddressEdit.getEditableText().toString();
        String area = mAreaText.getText().toString();
        // The phone format check runs before the emptiness check, so a bad phone is reported even
        // when other fields are also empty.
        if (!MobileUtil.checkPhone(phone)) {
            ToastUtils.showShort("请输入正确的手机号码!!");
            return;
        }
        if (name.isEmpty() || phone.isEmpty() || address.isEmpty() || area.isEmpty()) {
            ToastUtils.showShort("输入信息不能为空!!");
            return;
        }
        mProgressDialog.show();
        String fullAddress = area + " " + address.replace(" ", "");

        JSONObject params = new JSONObject();
        params.put("token", SPUtils.getInstance().getString("token"));
        params.put("name", name);
        params.put("detail", fullAddress);
        params.put("phone", phone);
        // With no earlier addresses (count 0) is_default is sent as 1; with one or more it is sent
        // as 2.
        if (mAddressCount > 0) {
            params.put("is_default", 2);
        } else {
            params.put("is_default", 1);
        }

        Api.addAddress(this, params, new OnRequestDataListener() {
            @Override
            public void requestSuccess(int requestCode, JSONObject result) {
                mProgressDialog.dismiss();
                String message = result.getString("descrp");
                ToastUtils.showShort(message);
                // 成功后，返回之前页面，并刷新数据
                finish();
            }

            @Override
            public void requestFailure(int requestCode, String errorMsg) {
                mProgressDialog.dismiss();
                ToastUtils.showShort(errorMsg);
            }
        });
    }
}
