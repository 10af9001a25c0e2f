/*
 * Binds ShopFragment's view fields by finding each view by id in the inflated layout and checking
 * its type. unbind clears every field and the target reference, so the views can be released. A
 * second unbind throws, because the target is already null.
 */
package com.valdarix.treasure.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdarix.treasure.R;

public class ShopFragment_ViewBinding implements Unbinder {
    private ShopFragment target;

    /**
     * findRequiredViewAsType throws when an id is missing from the layout or has a different view
     * type, so a layout change fails here at once.
     */
    public ShopFragment_ViewBinding(ShopFragment target, View source) {
        this.target = target;

        target.mTopicList = Utils.findRequiredViewAsType(source, R.id.list_shop_topic, "field 'mTopicList'", RecyclerView.class);
        target.mGoodsList = Utils.findRequiredViewAsType(source, R.id.list_goods, "field 'mGoodsList'", RecyclerView.class);
        target.mOilStationButton = Utils.findRequiredViewAsType(source, R.id.bt_oil_station, "field 'mOilStationButton'", Button.class);
        target.mExchangeOrderButton = Utils.findRequiredViewAsType(source, R.id.bt_exchange_order, "field 'mExchangeOrderButton'", Button.class);
        target.mOilImage = Utils.findRequiredViewAsType(source, R.id.iv_oil, "field 'mOilImage'", ImageView.class);
        target.mOilNumberText = Utils.findRequiredViewAsType(source, R.id.tv_oil_number, "field 'mOilNumberText'", TextView.class);
        target.mOilUnitText = Utils.findRequiredViewAsType(source, R.id.tv_oil_unit, "field 'mOilUnitText'", TextView.class);
    }

    @Override
    public void unbind() {
        ShopFragment target = this.target;
        // Guards against clearing twice, since the first unbind has already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTopicList = null;
        target.mGoodsList = null;
        target.mOilStationButton = null;
        target.mExchangeOrderButton = null;
        target.mOilImage = null;
        target.mOilNumberText = null;
        target.mOilUnitText = null;
    }
}
