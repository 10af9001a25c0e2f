/*
 * One callback with no arguments, telling a listener that an order was confirmed.
 */
package com.valdarix.treasure.intf;

public interface OnOrderConfirmListener {
    void onOrderConfirm();
}
