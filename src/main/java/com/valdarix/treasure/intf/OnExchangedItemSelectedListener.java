/*
 * Callback giving the ExchangedItem list that was selected, as one ArrayList.
 */
package com.valdarix.treasure.intf;

import com.valdarix.treasure.model.ExchangedItem;

import java.util.ArrayList;

public interface OnExchangedItemSelectedListener {
    void onItemSelected(ArrayList<ExchangedItem> items);
}
