// Stand-in for citypickerview's com.lljjcoder.style.cityjd.JDCityPicker (not served by any registry).
package com.lljjcoder.style.cityjd;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A province → city → district picker in a dialog. One list steps through the levels; tapping
 * the title goes back a level. The regions come from the asset {@link #DATA_ASSET}: a JSON array
 * of provinces {"name", "city": [{"name", "area": [district names]}]}.
 */
public class JDCityPicker {

    static final String DATA_ASSET = "jd_city_data.json";

    private Context mContext;
    private JDCityConfig mConfig = new JDCityConfig.Builder().build();
    private OnCityItemClickListener mListener;
    private JSONArray mProvinces;
    private JSONObject mProvince;
    private JSONObject mCity;
    private Dialog mDialog;
    private TextView mTitle;
    private ArrayAdapter<String> mAdapter;

    public JDCityPicker() {
    }

    public void init(Context context) {
        mContext = context;
    }

    public void setConfig(JDCityConfig config) {
        mConfig = config;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Shows the picker at the province level. The listener gets onSelected after the last level,
     * or onCancel if the dialog is cancelled.
     */
    public void showCityPicker() {
        try {
            mProvinces = new JSONArray(readAsset());
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("city data " + DATA_ASSET + " unreadable", e);
        }
        mProvince = null;
        mCity = null;

        int pad = (int) (16 * mContext.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        mTitle = new TextView(mContext);
        mTitle.setPadding(pad, pad, pad, pad);
        mTitle.setTextSize(16);
        mTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCity != null) {
                    mCity = null;
                } else {
                    mProvince = null;
                }
                showLevel();
            }
        });
        root.addView(mTitle);
        ListView list = new ListView(mContext);
        mAdapter = new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                choose(position);
            }
        });
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        mDialog = new Dialog(mContext);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(root);
        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (mListener != null) {
                    mListener.onCancel();
                }
            }
        });
        showLevel();
        mDialog.show();
    }

    private void choose(int position) {
        try {
            if (mProvince == null) {
                mProvince = mProvinces.getJSONObject(position);
            } else if (mCity == null) {
                mCity = mProvince.getJSONArray("city").getJSONObject(position);
                if (mConfig.getShowType() == JDCityConfig.ShowType.PRO_CITY) {
                    finish(null);
                    return;
                }
            } else {
                finish(new DistrictBean(mCity.getJSONArray("area").getString(position)));
                return;
            }
        } catch (JSONException e) {
            throw new IllegalStateException("bad city data", e);
        }
        showLevel();
    }

    private void finish(DistrictBean district) throws JSONException {
        mDialog.dismiss();
        if (mListener != null) {
            mListener.onSelected(new ProvinceBean(mProvince.getString("name")),
                    new CityBean(mCity.getString("name")), district);
        }
    }

    /** Fills the list with the entries of the current level and the title with the path so far. */
    private void showLevel() {
        List<String> names = new ArrayList<>();
        try {
            JSONArray items;
            String title;
            if (mProvince == null) {
                items = mProvinces;
                title = "请选择省份";
            } else if (mCity == null) {
                items = mProvince.getJSONArray("city");
                title = "‹ " + mProvince.getString("name");
            } else {
                items = mCity.getJSONArray("area");
                title = "‹ " + mProvince.getString("name") + " " + mCity.getString("name");
            }
            for (int i = 0; i < items.length(); i++) {
                Object item = items.get(i);
                names.add(item instanceof JSONObject ? ((JSONObject) item).getString("name") : item.toString());
            }
            mTitle.setText(title);
        } catch (JSONException e) {
            throw new IllegalStateException("bad city data", e);
        }
        mAdapter.clear();
        mAdapter.addAll(names);
    }

    private String readAsset() throws IOException {
        try (InputStream in = mContext.getAssets().open(DATA_ASSET)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
