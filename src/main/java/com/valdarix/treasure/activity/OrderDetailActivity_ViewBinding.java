/*
 * Binds the thirteen OrderDetailActivity views to that activity's fields by id, and clears those
 * fields again on unbind.
 */
package com.valdarix.treasure.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdarix.treasure.R;

public class OrderDetailActivity_ViewBinding implements Unbinder {
  private OrderDetailActivity target;

  /**
   * Uses the window's decor view as the lookup root, so it must run after the content view is set.
   */
  public OrderDetailActivity_ViewBinding(OrderDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each findRequiredViewAsType call throws if the id is absent from the layout or the view is not
   * of the given class, naming the field in the message.
   */
  public OrderDetailActivity_ViewBinding(OrderDetailActivity target, View source) {
    this.target = target;

    target.mUserNameText = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'mUserNameText'", TextView.class);
    target.mUserNumberText = Utils.findRequiredViewAsType(source, R.id.tv_user_number, "field 'mUserNumberText'", TextView.class);
    target.mUserAddressText = Utils.findRequiredViewAsType(source, R.id.tv_user_address, "field 'mUserAddressText'", TextView.class);
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.iv_goods, "field 'mImageView'", ImageView.class);
    target.mGoodsNameText = Utils.findRequiredViewAsType(source, R.id.tv_goods_name, "field 'mGoodsNameText'", TextView.class);
    target.mExchangeTimeText = Utils.findRequiredViewAsType(source, R.id.tv_goods_exchange_time, "field 'mExchangeTimeText'", TextView.class);
    target.mOrderNumberText = Utils.findRequiredViewAsType(source, R.id.tv_order_number, "field 'mOrderNumberText'", TextView.class);
    target.mOrderTimeText = Utils.findRequiredViewAsType(source, R.id.tv_order_time, "field 'mOrderTimeText'", TextView.class);
    target.mPayTimeText = Utils.findRequiredViewAsType(source, R.id.tv_order_pay_time, "field 'mPayTimeText'", TextView.class);
    target.mExpressPriceText = Utils.findRequiredViewAsType(source, R.id.tv_express_price, "field 'mExpressPriceText'", TextView.class);
    target.mDisInfoText = Utils.findRequiredViewAsType(source, R.id.tv_disinfo, "field 'mDisInfoText'", TextView.class);
    target.mBackImage = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mBackImage'", ImageView.class);
    target.mCheckLogisticButton = Utils.findRequiredViewAsType(source, R.id.bt_check_logistic, "field 'mCheckLogisticButton'", TextView.class);
  }

  @Override
  public void unbind() {
    OrderDetailActivity target = this.target;
    // Unbinding a second time throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field stops the activity from holding views after unbind; any use of these
    // fields afterwards sees null.
    target.mUserNameText = null;
    target.mUserNumberText = null;
    target.mUserAddressText = null;
    target.mImageView = null;
    target.mGoodsNameText = null;
    target.mExchangeTimeText = null;
    target.mOrderNumberText = null;
    target.mOrderTimeText = null;
    target.mPayTimeText = null;
    target.mExpressPriceText = null;
    target.mDisInfoText = null;
    target.mBackImage = null;
    target.mCheckLogisticButton = null;
  }
}
