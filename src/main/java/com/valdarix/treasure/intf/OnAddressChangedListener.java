/*
 * One callback with no arguments, telling a listener that an address changed.
 */
package com.valdarix.treasure.intf;

public interface OnAddressChangedListener {
    void onAddressChanged();
}
