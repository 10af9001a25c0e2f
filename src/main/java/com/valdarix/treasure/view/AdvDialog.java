package com.valdarix.treasure.view;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.valdarix.treasure.R;
import com.valdarix.treasure.adapter.ImageAdapter;
import com.valdarix.treasure.model.Banner;

import java.util.ArrayList;

/**
 * Popup of advertising banners, one page each, swiped sideways; a banner tap is handled by
 * {@link ImageAdapter} (which closes this dialog after copying the WeChat id). Closes itself.
 */
public class AdvDialog extends BaseDialog {

    private ArrayList<Banner> mBanners = new ArrayList<>();

    /** Sets the banners shown; call before {@link #show}. */
    public void setBanners(ArrayList<Banner> banners) {
        mBanners = banners == null ? new ArrayList<Banner>() : banners;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_adv;
    }

    @Override
    protected void initView(View root) {
        RecyclerView list = root.findViewById(R.id.rv_dialog_banner);
        list.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        new PagerSnapHelper().attachToRecyclerView(list);
        ImageAdapter adapter = new ImageAdapter(getContext(), mBanners);
        adapter.setDialog(this);
        list.setAdapter(adapter);
        onClick(root, R.id.btn_dialog_close, this::dismiss);
    }
}
